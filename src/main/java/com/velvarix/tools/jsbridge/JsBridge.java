/*
 * Prepares a WebView for a JavaScript bridge: the constructor enables JavaScript and registers a
 * new NativeApi under the name JSBridge, and loadHTML passes its string to loadUrl.
 */
package com.velvarix.tools.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class JsBridge {
	
	private WebView webview;

	private JSBridgeHandler handler;
	
	private Activity activity;
	
	private static final String JS_BRIDGE_API = "JSBridge";
	
	public JsBridge(Object targetObj, Activity activity, WebView view) {
		this.activity = activity;
		webview = view;
		if (targetObj instanceof JSBridgeHandler) {
			handler = (JSBridgeHandler) targetObj;
		}
		// With a null view nothing is registered and loadHTML does nothing.
		if (webview != null) {
			webview.getSettings().setJavaScriptEnabled(true);
			
			webview.addJavascriptInterface(new NativeApi(activity), JS_BRIDGE_API);
		}
	}
	
	public void loadHTML(String HTMLText) {
		if (webview != null) {
			// The string goes to loadUrl, so it must be a URL, not raw markup.
			webview.loadUrl(HTMLText);
		}
	}
}
