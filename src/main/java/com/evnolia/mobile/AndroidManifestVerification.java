package com.evnolia.mobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class AndroidManifestVerification {
		
	/**
	 * Reads the app's own manifest meta-data through the logger context, which must already be
	 * set. Returns false when the package lookup fails.
	 */
	public static boolean isGooglePlayServicesConfigured() {
		boolean isGooglePlayServicesConfigured = false;
		try {
			Context context = EvnoliaEventLogger.getContext();
		    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo( context.getPackageName(),PackageManager.GET_META_DATA);
		    try {
				isGooglePlayServicesConfigured = appInfo.metaData.get("com.google.android.gms.version") != null;
			} catch (NullPointerException e) {
				// no meta data present
			}		    
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		return isGooglePlayServicesConfigured;
	}
	
	/**
	 * Both permissions must be granted. Only the first missing one is reported, by a long toast
	 * and an error log, and logging is then treated as not allowed.
	 */
	public static boolean checkPermissions() {
		boolean isPermissionProper = false;
		Context context = EvnoliaEventLogger.getContext();
		int phoneStatePermission = context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
		int internetPermission = context.checkCallingOrSelfPermission("android.permission.INTERNET");
		if(phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(context, "AndroidManifest.xml : READ_PHONE_STATE Permission Missing", Toast.LENGTH_LONG).show();
			VizLog.e("EvnoliaEventLogger","READ_PHONE_STATE permission missing! Aborting Logging");
		} else if (internetPermission != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(context, "AndroidManifest.xml : INTERNET Permission Missing", Toast.LENGTH_LONG).show();
			VizLog.e("EvnoliaEventLogger","INTERNET permission missing! Aborting Logging");
		} else {
			isPermissionProper = true;
			
		}
		return isPermissionProper;
	}

}
