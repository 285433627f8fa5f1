/*
 * Closes the current activity when its URL is intercepted, logging the call first; the URL and
 * config are ignored and it returns false.
 */
package com.velvarix.webbridge;

import android.app.Activity;

import com.garnoren.common.log.MBBLog;

/**
 * 
 * 关闭当前页面
 * 
 */
public class GoHomeBridge implements WebViewBridge {

	private static final String TAG = "GoHomeBridge";

	@Override
	public boolean invoke(String url, WebViewBridgeConfig config, Activity activity) {
		MBBLog.i(this, "GoHomeBridge invoke");
		activity.finish();
		return false;
	}

}
