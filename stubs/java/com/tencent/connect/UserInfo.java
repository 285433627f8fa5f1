// Stand-in for the QQ SDK's UserInfo: getUserInfo asks the app's server's platform side (standin.SnsServer, userinfo)
// for the token's account and completes with its JSON (ret 0, nickname, figureurl); with no answer it reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import standin.SnsServer;

public class UserInfo {
	private final Context context;
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.context = context;
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		SnsServer.get(context, "userinfo", new SnsServer.Answer() {
			@Override
			public void on(JSONObject result) {
				if (result == null) {
					listener.onError(new UiError(-1, "QQ is not available", null));
				} else {
					listener.onComplete(result);
				}
			}
		}, "access_token", token.accessToken, "openid", token.openId);
	}
}
