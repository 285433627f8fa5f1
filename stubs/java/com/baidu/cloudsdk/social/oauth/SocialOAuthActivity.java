// Stand-in for the Baidu social SDK's sign-in screen: no sign-in server here, so it reports an
// error to the listener and closes.
package com.baidu.cloudsdk.social.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

public class SocialOAuthActivity extends Activity {
	private static IBaiduListener listener;

	public static void setListener(IBaiduListener l) {
		listener = l;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (listener != null) {
			listener.onError(new BaiduException("social sign-in is not available here"));
		}
		finish();
	}
}
