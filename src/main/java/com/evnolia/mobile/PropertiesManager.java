package com.evnolia.mobile;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesManager {
	private static final String propertiesFileName = "evnolia.properties";
	private static String serverURL = null;
	private static String retargetingCampaignAccountID = null;
	private static String downloadCampaignAccountID = null;

	/**
	 * Returns The retargeting VRM_ID
	 **/
	public static String getRetargetingCampaignAccountID() {
		// Reads the stored VRM_ID on every call. Falls back to the properties file when nothing is
		// stored or the read throws.
		try {
			retargetingCampaignAccountID = SharedPreferencesManager
					.getString("VRM_ID");
		} catch (Exception e) {
			retargetingCampaignAccountID = null;
		}
		if (retargetingCampaignAccountID == null) {
			retargetingCampaignAccountID = getProperty("VRM_ID");
		}
		return retargetingCampaignAccountID;
	}

	public static String getServerURL() {
		// Cached after the first call. An empty or absent property selects the built-in server
		// address.
		if (serverURL == null) {
			serverURL = getProperty("serverURL");
			if (serverURL == null || serverURL.length() == 0) {
				serverURL = "https://www.evnolia.com/analyze/analyze.php";
			}
		}
		return serverURL;
	}

	public static String getDownloadCampaignAccountID() {
		// Falls back to the retargeting id. Once a non-null value is found, it is cached for the
		// life of the process.
		if (downloadCampaignAccountID == null) {
			downloadCampaignAccountID = getProperty("DOWNLOAD_VRM_ID");
		}
		if (downloadCampaignAccountID == null) {
			downloadCampaignAccountID = getRetargetingCampaignAccountID();
		}
		return downloadCampaignAccountID;
	}

	/**
	 * Reloads the properties file from assets on every call. Returns null when the key or file is
	 * missing or the logger context is unset, logging an error in each case.
	 */
	public static String getProperty(String propertyName) {
		String property = null;
		try {
			Properties props = new Properties();
			Resources resources = EvnoliaEventLogger.getContext()
					.getResources();
			AssetManager assetManager = resources.getAssets();

			// Read from the /assets directory
			try (InputStream inputStream = assetManager.open(propertiesFileName)) {
				props.load(inputStream);
			}

			property = props.getProperty(propertyName);

			if (property == null) {
				VizLog.e(propertyName + " missing! Check "
						+ propertiesFileName + " file");
			}
		} catch (Exception e) {
			VizLog.e("Error fetching " + propertyName + "\t"
					+ propertiesFileName + " file missing!");
		}
		return property;
	}
}
