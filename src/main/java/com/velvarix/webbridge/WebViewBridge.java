package com.velvarix.webbridge;

import android.app.Activity;

/**
 * WebView与Native程序交互的桥梁
 */
public interface WebViewBridge {

	/**
	 * 处理截获的URL
	 */
	boolean invoke(String url, WebViewBridgeConfig config, Activity activity);

}
