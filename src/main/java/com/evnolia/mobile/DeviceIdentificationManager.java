package com.evnolia.mobile;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIdentificationManager {

	private static String androidId = null;
	private static String imei_id = null;
	private static Boolean isLat = false;

	/**
	 * Cached once read. A failed lookup leaves it null, so it is retried on the next call.
	 */
	public static String getAndroidID() {
		//get device id
		if( androidId == null) {
			try {
				androidId =
					Settings.Secure.getString(EvnoliaEventLogger.getContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				// Handle Exception if required
			}
		}
		
		// Checked on every call, so this value is never returned, even if cached.
		if(androidId != null && androidId.equalsIgnoreCase("9774d56d682e549c")) {
			//known android id that is shared by many devices
			androidId = null;
		}
		
		return androidId;
	}

	/**
	 * The device id is read only when the SIM state is known. Otherwise null is kept and the read
	 * is retried on the next call.
	 */
	public static String getIMEI() {
		//Get IMEI
		if( imei_id == null) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) EvnoliaEventLogger.getContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				int simState = telephonyManager.getSimState();
				if( simState != TelephonyManager.SIM_STATE_UNKNOWN) {
					imei_id = telephonyManager.getDeviceId();
				}
			} catch (Exception e) {
				// Handle Exception if required
			}
		}
		return imei_id;
	}
	
	public static Boolean isLAT() {
		return isLat;
	}
	
}
