package com.evnolia.mobile;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Set;

public class InstallNotificationBroadcast {
	
	/**
	 * Forwards the install intent to receivers listed as meta-data values on InstallReceiver's
	 * manifest entry. Each value must name a BroadcastReceiver class with a no-argument
	 * constructor.
	 */
	public static void SendNotificationToOtherReceivers(Context context, 
														Intent intent) {
		try {
			ComponentName cn = new ComponentName(context, "com.evnolia.mobile.InstallReceiver");
			PackageManager pm = context.getPackageManager();
			ActivityInfo ai = pm.getReceiverInfo(cn, PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			
			if(bundle != null) {
				//It has Broadcast register in AndroidManifest.xml
				
				Set<String> refrerRecieverSet = bundle.keySet();
							
				//nothing is forwarded when a evnolia receiver is listed
				for (String receiver : refrerRecieverSet) {
					String receiverValue = bundle.getString(receiver); 
					if (receiverValue.contains("evnolia") || receiver.contains("evnolia")){
						return;
					}
				}
				
				for (String receiver : refrerRecieverSet) {
					String receiverValue = bundle.getString(receiver); 
					try{
						// A class that fails to load or instantiate is skipped, and the remaining
						// receivers still get the intent.
						BroadcastReceiver br = (BroadcastReceiver) Class.forName(receiverValue).newInstance();
						br.onReceive(context, intent);
						VizLog.i("EvnoliaEventLogger","Passing Referrer to..." + receiverValue);
					} catch (InstantiationException e) {
							e.printStackTrace();
					} catch (IllegalAccessException e) {
							e.printStackTrace();
					} catch (ClassNotFoundException e) {
							e.printStackTrace();
					} catch (RuntimeException e) {
							e.printStackTrace();
					}					
				}
				
			}
		
		} catch (PackageManager.NameNotFoundException e) {
			//Do Nothing if evnolia Receiver not found
			VizLog.i("EvnoliaEventLogger","No meta data found");
			e.printStackTrace();
		}
		catch(Exception e) {
			VizLog.i(e.toString());
		}
	}	

}
