// Stand-in for the Baifendian recommendation SDK's BfdAgent: no recommendation server here, so
// recommend answers an empty list and visits and feedback are not sent.
package com.baifendian.mobile;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;

public class BfdAgent {
	public interface Runnable {
		void run(String requestId, JSONArray result);
	}

	public static void recommend(Context context, String recId, Map<String, String> params, Runnable callback) {
		callback.run(null, new JSONArray());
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
