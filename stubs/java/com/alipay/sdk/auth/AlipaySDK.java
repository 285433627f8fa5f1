// Stand-in for the Alipay SDK's sign-in: no Alipay app here, so the redirect address is opened
// with resultCode 6001 (cancelled) and no authCode.
package com.alipay.sdk.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AlipaySDK {
	public static void auth(Activity activity, APAuthInfo info) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.redirectUri + "?resultCode=6001")));
		} catch (ActivityNotFoundException e) {
		}
	}
}
