package com.velvarix.activity.product;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.A.Model.user.UserModel;
import com.velvarix.AppTest;
import com.velvarix.activity.member.MBBCouponActivity;
import com.velvarix.activity.member.MBBCustomerServiceAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The online service chat page. */
public class OnlineConsultActivityTest extends AppTest {

	static final String CHAT = "https://h.mall.example/Commons/chat?kefuID=1352346127119";

	@Test
	public void serviceScreenOpensTheChatWithTheUserAndLinksGoThroughTheBridges() {
		UserModel u = login("13800000001", "123456");
		MBBCustomerServiceAct service = Robolectric.setupActivity(MBBCustomerServiceAct.class);
		service.findViewById(com.britenix.android.velvarix.R.id.online).performClick();
		OnlineConsultActivity a = Robolectric.buildActivity(OnlineConsultActivity.class, shadowOf(service).getNextStartedActivity()).setup().get();
		WebView wv = a.findViewById(com.garnoren.common.R.id.webview);
		ShadowWebView web = shadowOf(wv);
		String name = u.getNickName() == null || u.getNickName().isEmpty() ? u.getCellPhoneNo() : u.getNickName();
		assertEquals(CHAT + "&uid=1&uname=" + Uri.encode(name), web.getLastLoadedUrl());

		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, "http://h.shop.example/app/coupon"));
		assertEquals(MBBCouponActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, "http://h.mall.example/Commons/faq"));
		assertEquals("http://h.mall.example/Commons/faq", web.getLastLoadedUrl());
		assertEquals("android", web.getLastAdditionalHttpHeaders().get("APP_PLATFORM"));
	}

	@Test
	public void itemSkuGoesIntoTheChatUrl() {
		OnlineConsultActivity a = Robolectric.buildActivity(OnlineConsultActivity.class, new Intent().putExtra("sku", "10031")).setup().get();
		assertEquals(CHAT + "&skuID=10031", shadowOf((WebView) a.findViewById(com.garnoren.common.R.id.webview)).getLastLoadedUrl());
	}
}
