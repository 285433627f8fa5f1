// Stand-in for the Baidu social SDK's sign-in screen: for the extras' media_type it asks the app's server's platform
// side (standin.SnsServer: authorize with response_type=token, then userinfo) for that platform's one account, keeps
// the session (uid, name) in SessionManager, tells the listener onComplete() and closes; with no answer it reports an
// error to the listener and closes.
package com.baidu.cloudsdk.social.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.SessionManager;

import org.json.JSONObject;

import standin.SnsServer;

public class SocialOAuthActivity extends Activity {
	private static IBaiduListener listener;

	public static void setListener(IBaiduListener l) {
		listener = l;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String mediaType = getIntent().getStringExtra("media_type");
		final IBaiduListener l = listener;
		SnsServer.get(this, "authorize", new SnsServer.Answer() {
			@Override
			public void on(JSONObject token) {
				if (token == null || !token.has("access_token")) {
					done(l, null, null);
					return;
				}
				SnsServer.get(SocialOAuthActivity.this, "userinfo", new SnsServer.Answer() {
					@Override
					public void on(JSONObject user) {
						done(l, mediaType, user == null || user.optInt("ret", -1) != 0 ? null
								: new SessionManager.Session(user.optString("openid"), user.optString("nickname")));
					}
				}, "access_token", token.optString("access_token"));
			}
		}, "platform", mediaType, "response_type", "token");
	}

	private void done(IBaiduListener l, String mediaType, SessionManager.Session session) {
		if (session != null) {
			SessionManager.getInstance(this).save(mediaType, session);
		}
		if (l != null) {
			if (session != null) {
				l.onComplete();
			} else {
				l.onError(new BaiduException("social sign-in is not available"));
			}
		}
		finish();
	}
}
