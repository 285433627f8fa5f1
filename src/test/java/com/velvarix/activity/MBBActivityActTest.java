package com.velvarix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.A.Model.net.MYunUserDataCache;
import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.member.MBBCouponActivity;
import com.velvarix.tools.MBBActDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The web page screens MBBActivityAct and MBBActivityAct1, and BaseWebviewFrg's redirects. */
public class MBBActivityActTest extends AppTest {

	static ShadowWebView web(Activity a) {
		return shadowOf(wv(a));
	}

	static WebView wv(Activity a) {
		return ((PullToRefreshWebView) a.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
	}

	static <T extends Activity> T open(Class<T> c, String url) {
		return Robolectric.buildActivity(c, new Intent().putExtra("url", url)).setup().get();
	}

	static void js(Activity a, String method, Class<?> type, Object arg) throws Exception {
		Object o = web(a).getJavascriptInterface("android_obj");
		Method m = o.getClass().getMethod(method, type);
		m.setAccessible(true);
		m.invoke(o, arg);
		Screens.runFor(100);
	}

	@Test
	public void pageOpensWithItsUrlAndTakesTitleShareAndPullFromTheScript() throws Exception {
		Activity main = Robolectric.setupActivity(MBBMainAct.class);
		MBBActDispatcher.goMBBActivityAct(main, "http://m.shop.example/a-apptest.html", null);
		Intent started = shadowOf(main).getNextStartedActivity();
		MBBActivityAct a = Robolectric.buildActivity(MBBActivityAct.class, started).setup().get();
		assertEquals("http://m.shop.example/a-apptest.html", web(a).getLastLoadedUrl());
		assertEquals("app", web(a).getLastAdditionalHttpHeaders().get("nav"));

		js(a, "getTitle", String.class, "夏日特卖");
		assertEquals("夏日特卖", ((TextView) a.findViewById(R.id.title)).getText().toString());
		js(a, "updateShareContent", String.class, "?title=包包五折");
		assertEquals(View.VISIBLE, a.findViewById(R.id.share).getVisibility());
		js(a, "setPullToRefresh", boolean.class, false);
		assertEquals(PullToRefreshBase.Mode.DISABLED, ((PullToRefreshWebView) a.findViewById(R.id.pull_refresh_webview)).getMode());

		a.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.copy).performClick();
		ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://m.shop.example/a-apptest.html", cb.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksGoThroughWebJumpRule() {
		MBBActivityAct a = open(MBBActivityAct.class, "http://m.shop.example/a-apptest.html");
		WebView wv = wv(a);
		assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(wv, "http://h.shop.example/product-detail?productId=10031&x=1"));
		Intent item = shadowOf(a).getNextStartedActivity();
		assertEquals(MBBItemDetailAct.class.getName(), item.getComponent().getClassName());
		assertEquals(10031, item.getIntExtra("sku", 0));
		assertEquals(10031, item.getIntExtra("spu", 0));

		web(a).getWebViewClient().shouldOverrideUrlLoading(wv, "http://m.shop.example/a-other.html");
		assertEquals("http://m.shop.example/a-other.html", web(a).getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aUrlNamingABridgeRunsItAndClosesThePage() {
		MBBActivityAct a = open(MBBActivityAct.class, "http://h.shop.example/app/coupon");
		assertEquals(MBBCouponActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertNull(web(a).getLastLoadedUrl());

		ActivityController<MBBActivityAct> bad = Robolectric.buildActivity(MBBActivityAct.class,
				new Intent().putExtra("url", "not a url")).setup();
		assertNull(web(bad.get()).getLastLoadedUrl());
		assertFalse(bad.get().isFinishing());
	}

	@Test
	public void act1AddsTokenAndCidToAUrlWithOrWithoutAQuery() {
		assertEquals("http://m.shop.example/a-mpea.html?token=&source=app&cid=",
				web(open(MBBActivityAct1.class, "http://m.shop.example/a-mpea.html")).getLastLoadedUrl());
		login("13800000001", "123456");
		assertEquals("http://m.shop.example/a-mpea.html?a=1&token=" + MYunUserDataCache.getInstance().getToken() + "&source=app&cid=1",
				web(open(MBBActivityAct1.class, "http://m.shop.example/a-mpea.html?a=1")).getLastLoadedUrl());
	}

	public static class Frg extends BaseWebviewFrg {
	}

	@Test
	public void webviewFragmentRedirectsItemsOrdersAndPages() {
		Frg f = new Frg();
		Activity host = Robolectric.setupActivity(MBBMainAct.class);
		android.support.v4.app.FragmentManager fm = ((MBBMainAct) host).getSupportFragmentManager();
		fm.beginTransaction().add(f, "f").commit();
		fm.executePendingTransactions();
		f.redirectProduct("http://m.shop.example/item/10031.html");
		Intent i = shadowOf(host).getNextStartedActivity();
		assertEquals(MBBItemDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals("10031", i.getStringExtra("sku"));
		f.redirectOrder("http://m.shop.example/user/order/orderDetail.html?orderId=900001&x=1");
		assertNull(shadowOf(host).getNextStartedActivity());
		f.redirectOrder("http://m.shop.example/user/order/orderDetail.html?orderId=900001");
		assertEquals("900001", shadowOf(host).getNextStartedActivity().getStringExtra("orderid"));
		f.redirectActivity(MBBActivityAct.class, "http://m.shop.example/a.html");
		assertEquals("http://m.shop.example/a.html", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
	}
}
