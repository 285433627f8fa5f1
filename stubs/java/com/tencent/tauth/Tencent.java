// Stand-in for the QQ SDK's Tencent: login is granted by the app's server's platform side (standin.SnsServer,
// authorize for "qq" with response_type=token) for its one QQ account and completes with {openid, access_token,
// expires_in}; requestAsync sends any open-API request there as the token's user info call and completes with its JSON.
// With no answer, login reports an error and requestAsync an IOException.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.io.IOException;

import org.json.JSONObject;

import standin.SnsServer;

public class Tencent {
	private final QQToken token;
	private final Context context;

	private Tencent(String appId, Context context) {
		token = new QQToken(appId);
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		SnsServer.get(activity, "authorize", new SnsServer.Answer() {
			@Override
			public void on(JSONObject result) {
				if (result == null || !result.has("access_token")) {
					listener.onError(new UiError(-1, result == null ? "QQ is not available" : result.optString("errmsg"), null));
				} else {
					listener.onComplete(result);
				}
			}
		}, "platform", "qq", "response_type", "token", "scope", scope);
		return 0;
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
		token.expiresIn = expiresIn;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod, final IRequestListener listener, Object state) {
		SnsServer.get(context, "userinfo", new SnsServer.Answer() {
			@Override
			public void on(JSONObject result) {
				if (result == null) {
					listener.onIOException(new IOException("QQ is not available"));
				} else {
					listener.onComplete(result);
				}
			}
		}, "access_token", token.accessToken, "openid", token.openId);
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
