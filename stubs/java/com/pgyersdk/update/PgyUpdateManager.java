// Stand-in for the Pgyer update SDK's PgyUpdateManager: no update server here, so register reads
// nothing and answers onNoUpdateAvailable, unless a test put the latest version's JSON
// ({"versionCode","releaseNote","downloadURL"}) in the static field latest.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
	public static String latest;

	public static void register(Activity activity, UpdateManagerListener listener) {
		if (latest == null) {
			listener.onNoUpdateAvailable();
		} else {
			listener.onUpdateAvailable(latest);
		}
	}

	public static void unregister() {
	}
}
