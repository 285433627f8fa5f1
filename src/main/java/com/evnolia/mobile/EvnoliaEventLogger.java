/*
 * Sends app events as HTTP queries and keeps shared static state for the package.
 * initializeEventLogger stores the application context, which SharedPreferencesManager and
 * SendMessage read through getContext, and loads the account ID from PropertiesManager. logEvent
 * first resends queries that earlier failed sends cached under KEY plus an index. It then builds a
 * query from the account ID and the map's non-null entries and hands it to a SendMessage task.
 * setCountry swaps in a per-country account ID, and every call needs a stored context first.
 */
package com.evnolia.mobile;

import android.content.Context;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class EvnoliaEventLogger{

	static final String ENCODING = "UTF-8";
	static final String API_VER = "3.6";
	/**
	 * Used both as the log tag for the one-argument VizLog calls and as the cache key prefix,
	 * giving keys like "EvnoliaEventLogger0".
	 */
	static final String KEY = "EvnoliaEventLogger";
	private static Context context = null;
	/**
	 * Sent as account_id and set by initializeEventLogger or setCountry, or loaded lazily by
	 * logEvent.
	 */
	public static String evnoliaID = null;
	private static String adv_id = null;
	public static Boolean DEBUG = false;

	public static Context getContext(){
		return context;
	}

	public static void setContext(Context con) {
		// A null con throws NullPointerException here, so the null check in initializeEventLogger
		// only covers a null application context.
		EvnoliaEventLogger.context = con.getApplicationContext();
	}

	static public void initializeEventLogger(Context context){
		setContext(context);

		if(EvnoliaEventLogger.context == null){
			VizLog.e("Context required");
		} else {
			// evnoliaID is loaded only when the permission check passes. Otherwise logEvent loads
			// it on first use.
			if(AndroidManifestVerification.checkPermissions()){
				if(!AndroidManifestVerification.isGooglePlayServicesConfigured()){
					// Only a warning: initialization continues and still loads the account ID.
					Toast.makeText(context, "AndroidManifest.xml : Google Play Services Configuration Missing", Toast.LENGTH_LONG).show();
				}

				evnoliaID = PropertiesManager.getRetargetingCampaignAccountID();
			}
		}
	}

	static public void setCountry(String country){
		if(EvnoliaEventLogger.context == null){
			VizLog.e("Initialize Event Logger before setting country");
		} else {
			// The country name is looked up as a property key, and its value becomes the account
			// ID.
			String vrmId = PropertiesManager.getProperty(country);
			if(vrmId == null){
				VizLog.e("Error changing country, check country name");
			} else {
				evnoliaID = vrmId;
				try {
					// If saving fails, the new ID still stays in memory for this process.
					SharedPreferencesManager.setString("VRM_ID", evnoliaID);
				} catch (Exception e) {
					VizLog.e("Error saving country to shared preferences");
				}
			}
		}
	}


	static public void logEvent(HashMap<String, String> hMap){
		if(EvnoliaEventLogger.context == null){
			VizLog.e("Initialize Event Logger before logging events");
		} else {
			// Restarts caching at slot 0, so resends that fail again are written back from index
			// 0.
			SendMessage.count = 0;
			int counter = 0;
			// Resend events cached after earlier connection failures
			while(true){
				// Reads KEY0, KEY1 and onward, and stops at the first missing index.
				String cacheValue = SharedPreferencesManager.getString(KEY+counter);

				if(cacheValue == null){
					break;
				} else {
					// Each entry is removed before it is resent, so a failed resend can take a
					// fresh slot without leaving a duplicate.
					SharedPreferencesManager.removeSharedPreferences(KEY+counter);
					new SendMessage().execute(cacheValue);
					counter++;	
				}
			}

			if(evnoliaID == null){
				evnoliaID = PropertiesManager.getRetargetingCampaignAccountID();
			}

			if(evnoliaID == null || PropertiesManager.getServerURL() == null){
				VizLog.w("Check properties file\tVRM_ID =  "+evnoliaID + "\tserverURL = " + PropertiesManager.getServerURL());
			} else {
				if(hMap == null){
					VizLog.w("HashMap empty");
				} else {
					// Values are encoded but keys are not, and order follows HashMap iteration;
					// for example {pid="a b"} becomes "account_id=7&csm=3&pid=a+b".
					String dynamicServerURL = "account_id="+evnoliaID+"&csm=3";
					for (String key : hMap.keySet()) {

						try{
							if(hMap.get(key) != null){
								dynamicServerURL += ("&" + key + '=' 
										+ URLEncoder.encode( hMap.get(key), EvnoliaEventLogger.ENCODING));
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					new SendMessage().execute(dynamicServerURL);

				}
			}
		}
	}

	public static String getIdentifier() {
		return adv_id;
	}
}
