// Stand-in for the Pgyer update SDK's UpdateManagerListener: the update check's answer, as JSON
// {"versionCode","releaseNote","downloadURL"}.
package com.pgyersdk.update;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	public static AppBean getAppBeanFromString(String result) {
		try {
			JSONObject o = new JSONObject(result);
			return new AppBean(o.optString("versionCode"), o.optString("releaseNote"), o.optString("downloadURL"));
		} catch (JSONException e) {
			return new AppBean("", "", "");
		}
	}
}
