/*
 * Opens the login screen for result with request code 0, passing the intercepted URL as its "url"
 * extra, and returns false.
 */
package com.velvarix.webbridge;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.activity.member.UserLoginActivity;

/**
 * 登录
 */
public class LoginBridge implements WebViewBridge{

	@Override
	public boolean invoke(String url, WebViewBridgeConfig config, Activity activity) {
		Intent intent = new Intent();
		intent.putExtra("url",url);
		intent.setClass(activity, UserLoginActivity.class);
		activity.startActivityForResult(intent, 0);
		return false;
	}

}
