package com.velvarix.activity.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.A.Model.net.MYunUserDataCache;
import com.britenix.android.velvarix.R;
import com.velvarix.OrderTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBActivityAct;
import com.velvarix.activity.MBBMainAct;
import com.velvarix.activity.member.MBBOrderDetailAct;
import com.velvarix.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

public class MBBShopCartActTest extends OrderTest {

	private static final String CART = "http://127.0.0.1/Shoppings/shopping-cart?";

	@Test
	public void cartTabLoadsTheUsersCartAndItsOrderLinksOpenTheOrder() {
		login("13800000001", "123456");
		MBBMainAct main = Robolectric.buildActivity(MBBMainAct.class).setup().get();
		Screens.runFor(1000);
		main.findViewById(R.id.cart_tab).performClick();
		WebView web = main.getSupportFragmentManager().findFragmentById(R.id.frg_shopcart).getView().findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(CART + "cid=1&source=app&ver="));
		assertTrue(url.endsWith("&token=" + MYunUserDataCache.getInstance().getToken()));

		assertTrue(client(web).shouldOverrideUrlLoading(web, "http://127.0.0.1/Orders/get-order-detail?orderId=900001"));
		Intent detail = nextStarted();
		assertEquals(MBBOrderDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("900001", detail.getStringExtra("orderid"));
	}

	@Test
	public void cartReloadsOnLoginAndAddCartLinkAddsTheSkuAndBroadcastsTheCount() {
		WebView web = Robolectric.buildActivity(MBBShopCartAct.class).setup().get().findViewById(R.id.webview);
		assertEquals(CART, shadowOf(web).getLastLoadedUrl());
		login("13800000001", "123456");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(CART + "cid=1&"));

		Robolectric.buildActivity(MBBActivityAct.class, new Intent().putExtra("url",
				"http://127.0.0.1/product-detail/add-cart?presale=&sku=10012")).setup();
		Intent add = nextStarted();
		assertEquals(MBBShopCartAct.class.getName(), add.getComponent().getClassName());
		AtomicInteger counts = broadcasts("mbb.cartCount");
		ActivityController<MBBShopCartAct> cart = Robolectric.buildActivity(MBBShopCartAct.class, add).setup();
		WebView cartWeb = cart.get().findViewById(R.id.webview);
		assertTrue(until(() -> shadowOf(cartWeb).getLastLoadedUrl().contains("cid=1")));
		assertEquals(Integer.valueOf(1), server.store().carts.get(1).get(10012));
		cart.pause();
		assertTrue(until(() -> counts.get() == 1));
		assertEquals(1, SharedPreferencesUtil.getInstance().getUserSP().getInt("carCount", 0));

		Robolectric.buildActivity(MBBActivityAct.class, new Intent().putExtra("url", "http://127.0.0.1/app/cart")).setup();
		Intent go = nextStarted();
		assertEquals(MBBShopCartAct.class.getName(), go.getComponent().getClassName());
		assertEquals("http://127.0.0.1/app/cart", go.getStringExtra("url"));
	}
}
