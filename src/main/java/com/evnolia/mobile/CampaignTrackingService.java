package com.evnolia.mobile;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Handles referrer intents on the IntentService worker thread and sends one campaign ping per
 * intent.
 */
public class CampaignTrackingService extends IntentService{
	static final String KEY = "sourceSent";
	
	public CampaignTrackingService(String name) {
		super(name);
	}
	
	public CampaignTrackingService(){
		super("CampaignIntentService");
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {
		processIntent(this, workIntent);
	}
		
	public void processIntent(Context context, Intent intent){
		// The logger context may be unset when started by the install broadcast, so the service
		// context is used instead.
		if(EvnoliaEventLogger.getContext() == null){
			EvnoliaEventLogger.setContext(context);
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.getString("referrer") != null) {
			String referrerValue = bundle.getString("referrer");
			//decode only if the referrer is still URL encoded
			if (!referrerValue.contains("=")) {
				try{
					referrerValue = URLDecoder.decode(referrerValue, "UTF-8");
				} catch(UnsupportedEncodingException e){
					e.printStackTrace();
				} catch(IllegalArgumentException e){
					e.printStackTrace();
				}
			}
			//Making hash map from referrer string
			String evnoliaCampaignString = referrerValue;
			HashMap<String, String> evnoliaCampaignMap = new HashMap<String, String>();
			// Splits on & and then on =. A key with no value maps to an empty string, and a
			// repeated key keeps its last value.
			String[] evnoliaCampaignStringArray = evnoliaCampaignString.toString().split("&");
			for(String evnoliaString : evnoliaCampaignStringArray){
				if(evnoliaString.contains("=")){
					String[] pair = evnoliaString.split("=");
					String key = pair.length > 0 ? pair[0] : "";
					String value = pair.length > 1 ? pair[1] : "";
					evnoliaCampaignMap.put(key, value); 
				}
			}
			
						
			// store refferer string in shared preferences
			SharedPreferencesManager.setString("referrer", referrerValue);		
			VizLog.i("Referrer String is: " + referrerValue);
			String appPingURL = null;
			// The source match is case-insensitive. The sourceSent flag is set to NO before the
			// ping is sent.
			if (evnoliaCampaignMap.get("utm_source") != null	&&
					evnoliaCampaignMap.get("utm_source").toLowerCase().contains("evnolia")) {				
				// storing in shared prefernces
				SharedPreferencesManager.setString(KEY, "NO");
				
				if (evnoliaCampaignMap.get("utm_content") != null) {
					try{
						appPingURL = URLDecoder.decode(evnoliaCampaignMap.get("utm_content"), "UTF-8");
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// Used when utm_content is absent or fails to decode. The fallback ping carries
				// the whole referrer, URL-encoded.
				if (appPingURL == null) {
					// fallback if app ping url in URL is not found
					appPingURL = "account_id="
							+ PropertiesManager.getDownloadCampaignAccountID();

					appPingURL = appPingURL + "&param=e500&section=1&level=1&csm=3";
					try{
						appPingURL = appPingURL+"&referrer="+URLEncoder.encode(referrerValue, "UTF-8");
					} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					}
				}

			} else {
				// Evnolia is not a source of installation
				appPingURL = "account_id="
						+ PropertiesManager.getDownloadCampaignAccountID();

				appPingURL = appPingURL + "&param=e600&section=1&level=1&csm=3";
				try {
					appPingURL = appPingURL+"&referrer="+URLEncoder.encode(referrerValue, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				}
			}
			//Send the campaign ping
			SendMessage sendMessage = new SendMessage();
			// Runs whether or not the source matched; only the param value differs between the two
			// fallback pings.
			sendMessage.execute(appPingURL);
		}
	}

	
}
