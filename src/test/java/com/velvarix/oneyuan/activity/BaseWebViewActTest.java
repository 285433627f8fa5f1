package com.velvarix.oneyuan.activity;

import static com.velvarix.oneyuan.activity.OYGoodDetailActTest.text;
import static com.velvarix.oneyuan.activity.OYMainActTest.await;
import static com.velvarix.oneyuan.activity.OYMainActTest.next;
import static com.velvarix.oneyuan.activity.OYMainActTest.open;
import static com.velvarix.oneyuan.activity.OYMainActTest.start;
import static com.velvarix.oneyuan.activity.OYMainActTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.oneyuan.fragment.BaseWebViewFrg;
import com.velvarix.oneyuan.fragment.CarWebViewFrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The lottery's web pages and the links OYWebViewHelp takes over: pay, item, continue and record pages. */
public class BaseWebViewActTest extends AppTest {

	static WebView web(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof PullToRefreshWebView ? ((PullToRefreshWebView) v).getRefreshableView() : (WebView) v;
	}

	static boolean link(WebView w, String url) {
		return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
	}

	static void assertStarted(Class<?> c, String extra, String value) {
		Intent i = next();
		assertEquals(c.getName(), i.getComponent().getClassName());
		if (extra != null) assertEquals(value, i.getStringExtra(extra));
	}

	/** A page from the mine tab: item links open the issue, pay links go to Alipay, person pages get their title and a way home, "continue" goes home. */
	@Test
	public void pageRoutesItemPayPersonAndContinueLinks() {
		OYMainAct m = open().get();
		m.findViewById(R.id.mime_tab).performClick();
		Screens.runFor(100);
		tab(m, "mime").findViewById(R.id.ll_cjwt).performClick();
		BaseWebViewAct a = start(BaseWebViewAct.class, next());
		WebView w = web(a, R.id.pull_refresh_webview);
		assertEquals("http://m.shop.example/yy/help.html", shadowOf(w).getLastLoadedUrl());
		assertEquals("常见问题", text(a.getWindow().getDecorView(), R.id.title));
		link(w, "http://m.shop.example/item/3/1.html");
		assertStarted(OYGoodDetailAct.class, "apid", "3");
		link(w, "http://m.shop.example/user/order/goToAliPay.html?type=1&orderId=88");
		await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		String person = "http://m.shop.example/yy/win/log.html?uid=2";
		link(w, person);
		assertEquals(person, shadowOf(w).getLastLoadedUrl());
		shadowOf(w).getWebViewClient().onPageFinished(w, person);
		assertEquals("TA的个人中心", text(a.getWindow().getDecorView(), R.id.title));
		assertEquals(View.VISIBLE, a.gohome.getVisibility());
		link(w, "http://m.shop.example/continue/buy/product.html");
		assertStarted(OYMainAct.class, null, null);
		assertTrue(a.isFinishing());
	}

	/** The web wish list: its edit mode, checkout titles and the record link, which opens my records page. */
	@Test
	public void cartPageEditsAndRecordLinkOpensMyRecords() {
		CarWebViewAct a = Robolectric.buildActivity(CarWebViewAct.class).setup().get();
		WebView w = web(a, R.id.wv_car);
		WebViewClient c = shadowOf(w).getWebViewClient();
		View v = a.getWindow().getDecorView();
		assertEquals("http://m.shop.example/yy/cart.html#sheet", shadowOf(w).getLastLoadedUrl());
		c.onPageFinished(w, "http://m.shop.example/yy/cart.html#sheet");
		assertEquals("心愿清单", text(v, R.id.title));
		assertEquals("编辑", text(v, R.id.edit));
		a.findViewById(R.id.edit).performClick();
		assertEquals("http://m.shop.example/yy/cart.html#sheet/edit", shadowOf(w).getLastLoadedUrl());
		assertEquals("取消", text(v, R.id.edit));
		c.onPageFinished(w, "http://m.shop.example/yy/cart.html#checkout");
		assertEquals("结算中心", text(v, R.id.title));
		assertEquals(View.GONE, a.findViewById(R.id.edit).getVisibility());
		link(w, "http://m.shop.example/monitor/duobao/record.html");
		assertStarted(BaseWebViewAct.class, "url", "http://m.shop.example/yy/user/duobao.html");
		assertTrue(a.isFinishing());
	}

	/** The two pages as fragments: each loads its page and hands links to the same routes. */
	@Test
	public void fragmentPagesLoadAndRouteLinks() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment[] f = { BaseWebViewFrg.newInstance("http://m.shop.example/yy/user/share.html", "晒单"), CarWebViewFrg.newInstance(null, "") };
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f[0]).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		WebView w = ((PullToRefreshWebView) f[0].getView().findViewById(R.id.pull_refresh_webview)).getRefreshableView();
		assertEquals("http://m.shop.example/yy/user/share.html", shadowOf(w).getLastLoadedUrl());
		assertEquals("晒单", text(f[0].getView(), R.id.title));
		link(w, "http://m.shop.example/item/2/1.html");
		assertStarted(OYGoodDetailAct.class, "apid", "2");
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f[1]).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		WebView cw = (WebView) f[1].getView().findViewById(R.id.wv_car);
		assertEquals("http://m.velvarix.com/yy/cart.html#sheet", shadowOf(cw).getLastLoadedUrl());
		shadowOf(cw).getWebViewClient().onPageFinished(cw, "http://m.velvarix.com/yy/cart.html#sheet");
		assertEquals("心愿清单", text(f[1].getView(), R.id.title));
		link(cw, "http://m.shop.example/item/1/1.html");
		assertStarted(OYGoodDetailAct.class, "apid", "1");
	}
}
