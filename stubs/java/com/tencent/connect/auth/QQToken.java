// Stand-in for the QQ SDK's QQToken: the app id, open id and access token of a QQ sign-in.
package com.tencent.connect.auth;

public class QQToken {
	public String appId, openId, accessToken, expiresIn;

	public QQToken(String appId) {
		this.appId = appId;
	}
}
