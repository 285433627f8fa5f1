// Stand-in for the Alipay SDK's sign-in: the app's server's platform side (standin.SnsServer, authorize for
// "alipay") grants an auth code for its one Alipay account, and the redirect address is opened with resultCode 200
// and that authCode, as the Alipay app does; with no answer it opens with resultCode 6001 (cancelled) and no authCode.
package com.alipay.sdk.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import standin.SnsServer;

public class AlipaySDK {
	public static void auth(final Activity activity, final APAuthInfo info) {
		SnsServer.get(activity, "authorize", new SnsServer.Answer() {
			@Override
			public void on(JSONObject result) {
				String code = result == null ? "" : result.optString("code");
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.redirectUri
							+ (code.isEmpty() ? "?resultCode=6001" : "?resultCode=200&authCode=" + Uri.encode(code)))));
				} catch (ActivityNotFoundException e) {
				}
			}
		}, "platform", "alipay");
	}
}
