package com.A.WebViewBridgeUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.velvarix.OrderTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.activity.navigation.MBBShopCartAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WebJumpRuleTest extends OrderTest {

	@Test
	public void buyNowThenTheSettlementPagesAddOrderLinkPlacesTheOrderPricedByTheServer() {
		login("13800000001", "123456");
		MBBItemDetailAct item = Robolectric.buildActivity(MBBItemDetailAct.class,
				new Intent().putExtra("spu", 1002).putExtra("sku", 10021)).setup().get();
		assertTrue(until(() -> Screens.texts(item.getWindow().getDecorView()).contains("碎花连衣裙")));
		item.findViewById(R.id.buy_now).performClick();
		Intent buy = nextStarted();
		assertEquals(MBBShopCartAct.class.getName(), buy.getComponent().getClassName());
		String settle = buy.getStringExtra("url");
		assertTrue(settle, settle.startsWith("http://127.0.0.1/Shoppings/shopping-cart-settlement?price=199.0&source=app"));
		assertTrue(settle.contains("&cid=1&item=[{'SkuSysNo':10021,'Quantity':1}]&token="));

		WebView web = Robolectric.buildActivity(MBBShopCartAct.class, buy).setup().get().findViewById(R.id.webview);
		assertEquals(settle, shadowOf(web).getLastLoadedUrl());
		assertTrue(client(web).shouldOverrideUrlLoading(web, "http://127.0.0.1/Orders/add-order?items=[{\"SkuSysNo\":10021,\"Quantity\":2}]"
				+ "&couponSysNos=[1]&rid=1&payment=2&remark=%E5%B0%BD%E5%BF%AB&billName="));
		assertTrue(until(() -> shadowOf(web).getLastLoadedUrl().contains("order-submit-success")));
		JsonObject o = order(900003);
		// 2 x 199, free shipping over 99, 10 off by coupon 1
		assertEquals(388, o.get("TotalAmount").getAsDouble(), 0.001);
		assertEquals("尽快", o.get("OrderRemark").getAsString());
		assertEquals(0, o.get("PaymentStatus").getAsInt());
		assertTrue(server.store().payTokens.containsValue(900003));
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1/Orders/order-submit-success?source=app&oid=900003&token="));

		// a link without a payment type places the order and shows it
		client(web).shouldOverrideUrlLoading(web, "http://127.0.0.1/Orders/add-order?items=[{\"SkuSysNo\":10021,\"Quantity\":1}]");
		assertTrue(until(() -> shadowOf(web).getLastLoadedUrl().contains("&oid=900004&")));
	}

	@Test
	public void refusedOrUnpaidOrdersLeaveTheCartPageAndItsLoginLinkOpensLogin() {
		login("13800000001", "123456");
		WebView web = Robolectric.buildActivity(MBBShopCartAct.class).setup().get().findViewById(R.id.webview);
		String page = shadowOf(web).getLastLoadedUrl();
		String add = "http://127.0.0.1/Orders/add-order?payment=1&items=";
		client(web).shouldOverrideUrlLoading(web, add + "[{\"SkuSysNo\":10041,\"Quantity\":1}]");
		assertTrue(until(() -> "库存不足：真丝围巾".equals(ShadowToast.getTextOfLatestToast())));
		client(web).shouldOverrideUrlLoading(web, add + "[{\"SkuSysNo\":10011,\"Quantity\":1}]");
		assertTrue(until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, order(900003).get("PaymentStatus").getAsInt());
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		client(web).shouldOverrideUrlLoading(web, "http://127.0.0.1/Customers/login?returnUrl=cart");
		assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
