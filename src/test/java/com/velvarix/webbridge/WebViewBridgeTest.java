package com.velvarix.webbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.A.Model.addorder.OrderModel;
import com.A.api.MYunApi;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.activity.member.MBBOrderDetailAct;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.activity.navigation.MBBShopCartAct;
import com.velvarix.activity.product.OnlineConsultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The bridge table (webview_config.xml) and its bridges, driven by links on a web page. */
public class WebViewBridgeTest extends AppTest {

	OnlineConsultActivity page;
	ShadowWebView web;

	/** Follows a link on the chat page; answers whether the page then loaded it itself. */
	boolean link(String url) {
		if (page == null) {
			page = Robolectric.setupActivity(OnlineConsultActivity.class);
			web = shadowOf((WebView) page.findViewById(com.garnoren.common.R.id.webview));
		}
		String before = web.getLastLoadedUrl();
		WebViewClient c = web.getWebViewClient();
		c.shouldOverrideUrlLoading((WebView) page.findViewById(com.garnoren.common.R.id.webview), url);
		return !before.equals(web.getLastLoadedUrl());
	}

	Intent started(Class<?> c) {
		Intent i = shadowOf(page).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void linksOpenTheScreensTheBridgesName() {
		assertFalse(link("http://h.shop.example/product-detail/add-cart?presale=1&sku=10031"));
		Intent i = started(MBBShopCartAct.class);
		assertEquals("10031", i.getStringExtra("sku"));
		assertEquals("1", i.getStringExtra("presale"));
		assertEquals("add", i.getStringExtra("action"));
		assertFalse(link("http://h.shop.example/product-detail?from=a&sku=10031"));
		assertEquals("10031", started(MBBItemDetailAct.class).getStringExtra("sku"));
		assertFalse(link("http://h.shop.example/app/cart?x=1"));
		assertEquals("http://h.shop.example/app/cart?x=1", started(MBBShopCartAct.class).getStringExtra("url"));
		assertFalse(link("http://h.shop.example/app/order-detail?orderId=900001"));
		assertEquals("900001", started(MBBOrderDetailAct.class).getStringExtra("orderid"));
		assertFalse(link("http://h.shop.example/app/login"));
		assertEquals("http://h.shop.example/app/login", started(UserLoginActivity.class).getStringExtra("url"));

		assertFalse(link("mbb://share/weixin?title=T&content=C&imageUrl=http://h.shop.example/i.jpg&linkUrl=http://h.shop.example/a"));
		assertTrue(Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(link("http://h.shop.example/app/more"));
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
		assertFalse(link("http://h.shop.example/app/home"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void linksWithoutTheirValueOpenNothingOrLoadThePage() {
		assertTrue(link("http://h.shop.example/product-detail?from=a"));
		assertTrue(link("http://h.shop.example/app/order-detail?orderId=x"));
		assertFalse(link("http://h.shop.example/app/alipay?orderId="));
		Screens.runFor(300);
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void payLinksStartThePaymentsWhichEndUnpaid() {
		login("13800000001", "123456");
		Map<String, Object> order = new HashMap<>();
		order.put("payment", 1);
		order.put("items", List.of(Map.of("SkuSysNo", 10031, "Quantity", 1)));
		OrderModel o = AppTest.<OrderModel>call(cb -> MYunApi.addOrder(order, "t", cb)).value;
		String id = o.getSysNo() + "~" + o.getTotalAmount();
		for (String bridge : new String[] { "alipay", "oversea-alipay" }) {
			ShadowToast.reset();
			assertFalse(link("http://h.shop.example/app/" + bridge + "?orderId=" + id));
			for (int n = 0; n < 100 && ShadowToast.shownToastCount() == 0; n++) Screens.runFor(100);
			assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(link("http://h.shop.example/app/weixinpay?orderId=" + id));
		for (int n = 0; n < 100 && !server.store().payTokens.containsValue(o.getSysNo()); n++) Screens.runFor(100);
		assertTrue(server.store().payTokens.containsValue(o.getSysNo()));
		assertEquals(0, server.store().orders.get(o.getSysNo()).get("PaymentStatus").getAsInt());
	}
}
