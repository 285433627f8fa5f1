// Stand-in for the Baifendian recommendation SDK's BfdAgent: recommend asks the app's server (the manifest's
// meta-data "server_host", the backend stand-in's Bfd/recommend) for the items like the given one; visits and
// feedback are not sent.
package com.baifendian.mobile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BfdAgent {
	public interface Runnable {
		void run(String requestId, JSONArray result);
	}

	/** Asks on a worker thread and answers on the main thread: [{iid}], empty when the server can't be reached. */
	public static void recommend(final Context context, final String recId, final Map<String, String> params, final Runnable callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new java.lang.Runnable() {
			@Override
			public void run() {
				String requestId = null;
				JSONArray items = new JSONArray();
				try {
					String host = context.getPackageManager().getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("server_host");
					HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":50001/api/v1/Bfd/recommend").openConnection();
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = c.getOutputStream();
					out.write(new JSONObject(params).put("recId", recId).toString().getBytes("UTF-8"));
					out.close();
					InputStream in = c.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; (n = in.read(b)) > 0;) {
						body.write(b, 0, n);
					}
					in.close();
					JSONObject data = new JSONObject(body.toString("UTF-8")).getJSONObject("repData").getJSONObject("data");
					requestId = data.getString("requestId");
					items = data.getJSONArray("items");
				} catch (Exception e) {
					// no answer: nothing to recommend
				}
				final String id = requestId;
				final JSONArray result = items;
				main.post(new java.lang.Runnable() {
					@Override
					public void run() {
						callback.run(id, result);
					}
				});
			}
		}).start();
	}

	public static void onVisit(Context context, String itemId) {
	}

	public static void onVisit(Context context, String itemId, Map<String, String> params) {
	}

	public static void onFeedback(Context context, String recId, String itemId) {
	}

	public static void onFeedback(Context context, String recId, String itemId, Map<String, String> params) {
	}
}
