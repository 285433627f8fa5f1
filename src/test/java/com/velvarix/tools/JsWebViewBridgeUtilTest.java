package com.velvarix.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.velvarix.AppTest;
import com.velvarix.activity.MBBActivityAct;
import com.velvarix.activity.member.MBBCouponActivity;
import com.velvarix.tools.jsbridge.JsBridge;
import com.velvarix.tools.jsbridge.NativeApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The script bridges: mbb://webviewbridge/ links (JsWebViewBridgeUtil) and the JSBridge object (jsbridge). */
public class JsWebViewBridgeUtilTest extends AppTest {

	static String link(String method, String params) {
		return "mbb://webviewbridge/" + method + "/?params=" + Uri.encode(params) + "&callback=cb";
	}

	@Test
	public void linksOpenAndCloseWindowsAndShare() {
		Activity a = Robolectric.setupActivity(MBBActivityAct.class);
		assertFalse(JsWebViewBridgeUtil.invokeJavascript(link("openWindow",
				"{\"controller\":\"" + MBBCouponActivity.class.getName() + "\",\"from\":\"page\"}"), a, null));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MBBCouponActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("page", i.getStringExtra("from"));
		assertTrue(JsWebViewBridgeUtil.invokeJavascript(link("openWindow", "{}"), a, null));
		assertTrue(JsWebViewBridgeUtil.invokeJavascript("http://m.shop.example/a.html", a, null));

		JsWebViewBridgeUtil.invokeJavascript(link("share", "{\"platform\":\"all\",\"title\":\"T\",\"imageUrl\":\"http://m.shop.example/i.jpg\",\"link\":\"http://m.shop.example/a\"}"), a, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		JsWebViewBridgeUtil.invokeJavascript(link("closeWindow", "{}"), a, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void jsBridgePutsTheNativeApiOnThePage() {
		Activity a = Robolectric.setupActivity(MBBActivityAct.class);
		WebView wv = new WebView(a);
		new JsBridge(null, a, wv);
		NativeApi api = (NativeApi) shadowOf(wv).getJavascriptInterface("JSBridge");
		assertTrue(wv.getSettings().getJavaScriptEnabled());
		assertEquals("hi", api.say("hi"));
		api.showToast("来自网页");
		assertEquals("来自网页", ShadowToast.getTextOfLatestToast());
		api.openWindows("");
		assertEquals("pram's null", ShadowToast.getTextOfLatestToast());
	}
}
