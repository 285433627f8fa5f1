/*
 * Takes no action for its intercepted URL beyond returning false.
 */
package com.velvarix.webbridge;

import android.app.Activity;
import android.content.Intent;

/**
 * 更多
 */
public class GoMoreBridge implements WebViewBridge  {

	@Override
	public boolean invoke(String url, WebViewBridgeConfig config, Activity activity) {
		Intent intent = new Intent();
		return false;
	}

}
