/*
 * Sends one event query over HTTP in the background. doInBackground expands its argument into a
 * full GET URL with generateURL, opens it, and reads the response body or the error stream. When
 * an exception other than a malformed URL occurs, the query is cached in shared preferences under
 * KEY plus the static count, and logEvent resets and drains that cache on its next call. The
 * "sourceSent" preference links the two paths: while it exists, a failure registers
 * DynamicBroadcastReceiver.networkChanged for Wi-Fi state changes, and a later 200 response clears
 * the flag and unregisters the receiver.
 */
package com.evnolia.mobile;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class SendMessage extends AsyncTask< String, String, String >{

	/**
	 * Next cache slot index, shared by all tasks and reset to 0 by logEvent.
	 */
	public static Integer count =0;
	
	@Override
	protected String doInBackground(String... arg) {
		
		String response = null;
		try {
			if (arg[0] != "") {
				String str = generateURL(arg[0]);
				if (str != "") {
					URL url = new URL(str);
					VizLog.i("EvnoliaEventLogger",str);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					// Responses of 400 or above are logged and give "" but are not cached; only
					// exceptions lead to caching.
					if (urlConnection.getResponseCode() >= 400) {
						InputStream errorStream = urlConnection.getErrorStream();
						VizLog.e("Error in URL " + (errorStream != null ? readStream(errorStream) : ""));
						urlConnection.disconnect();
						response = "";
					} else {
						response = readStream(urlConnection.getInputStream());
						if(urlConnection.getResponseCode() == 200 && SharedPreferencesManager.getString("sourceSent") != null){
							SharedPreferencesManager.removeSharedPreferences("sourceSent");
							try {
								EvnoliaEventLogger.getContext().unregisterReceiver(DynamicBroadcastReceiver.networkChanged);
							} catch (IllegalArgumentException e) {
								// The receiver was not registered in this process.
							}
						}
					}
				} else {
					response = "";
				}
			} else {
				response = "";
			}
		} catch (MalformedURLException e) {
			// A malformed URL is logged but not cached, and the URL is rebuilt only for the
			// message.
			VizLog.e(e.toString() + "\n URL : "+generateURL(arg[0]));
		} catch (Exception e) {
			// Retry once the network comes back if the source has not been sent yet
			if(SharedPreferencesManager.getString("sourceSent") != null){
				IntentFilter filter = new IntentFilter();
				filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
				EvnoliaEventLogger.getContext().registerReceiver(DynamicBroadcastReceiver.networkChanged, filter);
			}
			// Here response stays null, unlike the "" returned for HTTP errors.
			cacheData(arg[0], "Connection failed! Error : " + e.toString());
		}
		return response;
	}

	private String readStream(InputStream in) {
	    BufferedReader reader = null;
	    String result = "" ;
	    try {
	        reader = new BufferedReader(new InputStreamReader(in));
	        String line = "";
	        while ((line = reader.readLine()) != null) {
	            
	        	// Lines are joined without separators, so the newlines are lost.
	        	result += line;
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        if (reader != null) {
	            try {
	                reader.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    return result;
	}
	
	private String generateURL(String dynamicURL){

		// Builds the server URL plus "?" plus the query, for example server S and
		// "account_id=7&csm=3" give "S?account_id=7&csm=3".
		String URL = new String(PropertiesManager.getServerURL());
		URL += "?" + dynamicURL;
		// An argument that begins with "http" replaces the whole URL, and the device parameters
		// are still appended after it with "&".
		if(dynamicURL.indexOf("http") == 0) URL = new String(dynamicURL);
		try {

			URL += "&is_lat="	  + URLEncoder.encode(DeviceIdentificationManager.isLAT().toString(), EvnoliaEventLogger.ENCODING);
			URL += "&app_name="   + URLEncoder.encode(AppDetectionManager.getAppName(), EvnoliaEventLogger.ENCODING);
			URL += "&i_dt="		  + URLEncoder.encode(AppDetectionManager.getInstallDate(), EvnoliaEventLogger.ENCODING);
			URL += "&u_dt="		  + URLEncoder.encode(AppDetectionManager.getLastUpdatedDate(), EvnoliaEventLogger.ENCODING);
			URL += "&api_ver="	  + URLEncoder.encode(EvnoliaEventLogger.API_VER, EvnoliaEventLogger.ENCODING);
			// The u and i values are appended without URL encoding.
			URL += "&u="		  + DeviceIdentificationManager.getAndroidID();
			URL += "&i="		  + DeviceIdentificationManager.getIMEI();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Any failure gives "", which doInBackground treats as nothing to send.
			URL = "";
		} catch (Exception e) {
			e.printStackTrace();
			URL = "";
		}
		return URL;
	}
	
	private void cacheData(String URL,String errorMsg){
		// Only slots 0 to 20 are filled, so at most 21 queries wait per drain; later failures are
		// dropped without a log entry.
		if(count <=20){
			VizLog.e(errorMsg);
			SharedPreferencesManager.setString(EvnoliaEventLogger.KEY+count, URL);
			count++;	
		}
	}
}
