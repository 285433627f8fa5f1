package com.evnolia.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DynamicBroadcastReceiver extends Activity {
	/**
	 * Must be registered at runtime for connectivity changes. Once a network is connected, it
	 * restarts the tracking service with the stored referrer, but only if a sourceSent value has
	 * been stored.
	 */
	public static BroadcastReceiver networkChanged = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if(ni != null && ni.isConnected()){
				//resend campaign by starting the tracking service
				if(SharedPreferencesManager.getString("sourceSent")!=null){
					Intent serviceIntent = new Intent(context, CampaignTrackingService.class);
					serviceIntent.putExtra("referrer",SharedPreferencesManager.getString("referrer") );
					context.startService(serviceIntent);
				}
			}
		}
	};

}
