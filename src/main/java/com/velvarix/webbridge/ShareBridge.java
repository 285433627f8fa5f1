/*
 * Hands the intercepted URL and the activity to the shared share helper, then returns false.
 */
package com.velvarix.webbridge;

import android.app.Activity;

import com.velvarix.tools.ShareUtil;

/**
 * 分享
 */
public class ShareBridge implements WebViewBridge {

	@Override
	public boolean invoke(String url, WebViewBridgeConfig config, Activity activity) {
		ShareUtil.getInstance().sharePlatform(activity, url);
		return false;
	}

}
