package com.evnolia.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver{
	static final String INSTALL_ACTION = "com.android.vending.INSTALL_REFERRER";
	static final String KEY = "referrer";
	
	@Override
    public void onReceive(Context context, Intent intent) {
		String referrerValue = intent.getStringExtra(KEY);
		String receivedAction = intent.getAction();
		// Ignores any action other than the Play install referrer, and intents that carry no
		// referrer.
		if(!INSTALL_ACTION.equals(receivedAction) || referrerValue == null) return; //nothing to do
				
		try {
			Intent campaignTrackingService = new Intent(context, CampaignTrackingService.class);
			// Copies all extras so the service reads the referrer under the same key.
			campaignTrackingService.putExtras(intent);
			//Start the CampaignTracking service
			context.startService(campaignTrackingService);
		} catch (Exception e) {
			VizLog.e("Error notifying install information" + e.toString());
		}
			
		
		// Forwarding runs even if starting the service failed; a failure here is only logged.
		try{	
		//Sending install noification to external receivers
			InstallNotificationBroadcast.SendNotificationToOtherReceivers(context, intent);
		} catch(Exception e) {
			VizLog.e("Error sending install notification to other receivers");
		}
		
		//done with intent processing
	}
	
	
}
