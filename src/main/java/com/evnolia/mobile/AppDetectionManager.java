package com.evnolia.mobile;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDetectionManager{

    private static final String DATE_FORMAT = "yyyyMMdd";
	
	private static final String TIMESTAMP = "AppDetectionCollectionTimestamp";
	private static final String TIME_INTERVAL = "AppDetectionCollectionTimeInterval";
	private static String appVersion = null;
	private static String appName = null;
	

	/**
	 * Lists every installed package with its name and whether it is a system app. Returns null on
	 * an empty list or any failure. The collection time is recorded only when something was
	 * collected.
	 */
	public static JSONArray getInstalledApps(){

		try{
			PackageManager mPackageManager = EvnoliaEventLogger.getContext()
					.getPackageManager();
			
			JSONArray appJsonArray = new JSONArray();

			List<ApplicationInfo> installedApps = mPackageManager
					.getInstalledApplications(PackageManager.GET_META_DATA);

			for (ApplicationInfo installedApp : installedApps) {
				JSONObject obj = new JSONObject();

				String bid = installedApp.packageName;

				boolean isSystem = (installedApp.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

				obj.put("a-bid", bid);
				obj.put("a-system", isSystem);
				appJsonArray.put(obj);
			}

			if (appJsonArray.length() == 0) {
				appJsonArray = null;
			}
			if (appJsonArray != null) {
				// remember when the apps were collected
				SharedPreferencesManager.setLong(TIMESTAMP,System.currentTimeMillis());
				
			}
			return appJsonArray;
			
		} catch (Exception e) {
			VizLog.e("EvnoliaEventLogger",e.toString());
			return null;
		}
		
	}
	
	public static Boolean isAppDetectionEnabled() {
		return true;
	}

	/**
	 * The interval comes from the properties file. Zero selects the default of 2 days: 2 × 24 ×
	 * 3600 × 1000 = 172,800,000 ms.
	 */
	public static long getAppDetectionInterval() {
		long timeInterval = Long.parseLong(PropertiesManager.getProperty(TIME_INTERVAL));
		return (timeInterval==0)?172800000:timeInterval; //172,800,000 msec = 2 days
	}	
	
	/**
	 * Returns 0 when detection is due now, either forced by an external call or because the
	 * interval has elapsed, and stores the current time as the new start. Otherwise it returns a
	 * non-positive value, the ms still to wait. Example: oldTime 1,000, interval 172,800,000, now
	 * 100,000,000 gives -72,801,000. Returns -1 when detection is disabled.
	 */
	public static long sendAppInfoToServer(Boolean calledByExternalFunction) {
		
		long timeDeltaInMilliseconds = 0;
		
		if (isAppDetectionEnabled()) {
			long oldTime = SharedPreferencesManager.getLong(TIMESTAMP);
			long detectionInterval = getAppDetectionInterval();
			// The comparison is strict. At exactly oldTime + interval the call is not due, so the
			// else branch returns 0 without storing a new time.
			if ((calledByExternalFunction) || (oldTime + detectionInterval < System.currentTimeMillis())) {
				Log.i("EvnoliaEventLogger", "Apps detected at "+System.currentTimeMillis());
				
				//save new timestamp
				SharedPreferencesManager.setLong(TIMESTAMP, System.currentTimeMillis());
				
				//update delta
				timeDeltaInMilliseconds = 0;
				
			} else {
				//It's not time for detection yet,
				//negative value giving time for detection
				timeDeltaInMilliseconds = System.currentTimeMillis() - (oldTime + detectionInterval);
				
			}	
		} else {
			//app detection disabled
			timeDeltaInMilliseconds = -1;
		}
		
		return timeDeltaInMilliseconds;
	}
	
	/**
	 * Cached after the first successful lookup. If the package is not found, it stays null and is
	 * looked up again on the next call.
	 */
	public static String getAppVersion(){
		if( appVersion == null) {
			PackageInfo pInfo;
			try {
				pInfo = EvnoliaEventLogger.getContext().getPackageManager().getPackageInfo(EvnoliaEventLogger.getContext().getPackageName(), 0);
				appVersion = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// version stays unknown
			}
		}
		return appVersion;
	}	
	
	public static String getAppName() {
		if(appName == null) {
			appName = EvnoliaEventLogger.getContext().getPackageName();
		}
		return appName;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getInstallDate(){
		String installDate = "";
		PackageInfo packageInfo;
		try {
			// firstInstallTime exists only from API 9. Before that, the APK file's modification
			// time stands in.
			if (android.os.Build.VERSION.SDK_INT > 8) {
				packageInfo = EvnoliaEventLogger.getContext().getPackageManager().getPackageInfo(EvnoliaEventLogger.getContext().getPackageName(), 0);
				java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(DATE_FORMAT);
				installDate = simpleDateFormat.format(new java.sql.Date(packageInfo.firstInstallTime));
				//for OS versions till FROYO
			} else{ 
		    	  ApplicationInfo ai = EvnoliaEventLogger.getContext().getPackageManager().getApplicationInfo( EvnoliaEventLogger.getContext().getPackageName(), 0);
		    	  String appFile = ai.sourceDir;
		    	  java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(DATE_FORMAT);
		    	  installDate =  simpleDateFormat.format(new java.sql.Date(new java.io.File(appFile).lastModified()));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// date stays empty
		}
		return installDate;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getLastUpdatedDate(){
		String lastUpdatedDate = "";
		PackageInfo packageInfo;
		try {
			if (android.os.Build.VERSION.SDK_INT > 8) {
				packageInfo = EvnoliaEventLogger.getContext().getPackageManager().getPackageInfo(EvnoliaEventLogger.getContext().getPackageName(), 0);
				java.sql.Date lastUpdateDate = new java.sql.Date(packageInfo.lastUpdateTime);
				java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(DATE_FORMAT);
				lastUpdatedDate = simpleDateFormat.format(lastUpdateDate);
			} else { //for OS versions till FROYO
		    	  ApplicationInfo ai = EvnoliaEventLogger.getContext().getPackageManager().getApplicationInfo( EvnoliaEventLogger.getContext().getPackageName(), 0);
		    	  final String appFile = ai.sourceDir;
		    	  java.sql.Date lastUpdateDate = new java.sql.Date(new java.io.File(appFile).lastModified());
		    	  java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(DATE_FORMAT);
		    	  lastUpdatedDate =  simpleDateFormat.format(lastUpdateDate);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// date stays empty
		}
		return lastUpdatedDate;
	}
	
}
