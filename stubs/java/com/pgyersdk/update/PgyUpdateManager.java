// Stand-in for the Pgyer update SDK's PgyUpdateManager: register asks the app's server (the manifest's
// meta-data "server_host", port 50001, GET /apk/latest) for the latest version's JSON
// ({"versionCode","releaseNote","downloadURL"}) on a thread of its own and hands it to the listener on the main
// thread, or answers onNoUpdateAvailable when the server gives none. After unregister nothing is answered.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PgyUpdateManager {
	private static volatile UpdateManagerListener registered;

	public static void register(final Activity activity, final UpdateManagerListener listener) {
		registered = listener;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String latest = null;
				try {
					String host = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("server_host");
					HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":50001/apk/latest").openConnection();
					if (c.getResponseCode() == 200) {
						try (InputStream in = c.getInputStream()) {
							latest = new String(in.readAllBytes(), StandardCharsets.UTF_8);
						}
					}
				} catch (Exception e) {
					// no server, no update
				}
				final String result = latest;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (registered != listener) {
							return;
						}
						if (result == null) {
							listener.onNoUpdateAvailable();
						} else {
							listener.onUpdateAvailable(result);
						}
					}
				});
			}
		}).start();
	}

	public static void unregister() {
		registered = null;
	}
}
