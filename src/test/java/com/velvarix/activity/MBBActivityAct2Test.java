package com.velvarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.britenix.android.velvarix.R;
import com.velvarix.OrderTest;
import com.velvarix.activity.navigation.MBBShopCartAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

public class MBBActivityAct2Test extends OrderTest {

	@Test
	public void cmbPaymentOfANewOrderOpensTheBanksPageAndItsReturnEndsTheScreenUnpaid() {
		login("13800000001", "123456");
		WebView cart = Robolectric.buildActivity(MBBShopCartAct.class).setup().get().findViewById(R.id.webview);
		client(cart).shouldOverrideUrlLoading(cart, "http://127.0.0.1/Orders/add-order?items=[{\"SkuSysNo\":10031,\"Quantity\":1}]&payment=3");
		assertTrue(until(() -> shadowOf(cart).getLastLoadedUrl().contains("order-submit-success?source=app&oid=900003")));
		Intent pay = nextStarted();
		assertEquals(MBBActivityAct2.class.getName(), pay.getComponent().getClassName());

		AtomicInteger orderNews = broadcasts("mbb.order");
		MBBActivityAct2 act = Robolectric.buildActivity(MBBActivityAct2.class, pay).setup().get();
		WebView web = act.findViewById(R.id.pull_refresh_webview);
		assertTrue(until(() -> shadowOf(web).getLastLoadedUrl() != null));
		String bank = shadowOf(web).getLastLoadedUrl();
		assertTrue(bank, bank.endsWith("/cmbpay/returnback"));
		client(web).shouldOverrideUrlLoading(web, bank);
		assertTrue(act.isFinishing());
		assertTrue(until(() -> orderNews.get() == 1));
		assertEquals(0, order(900003).get("PaymentStatus").getAsInt());
	}
}
