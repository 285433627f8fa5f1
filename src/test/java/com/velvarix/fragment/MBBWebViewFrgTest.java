package com.velvarix.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBMainActV2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The web home page of the two-tab main screen. */
public class MBBWebViewFrgTest extends AppTest {

	@Test
	public void homeTabLoadsTheShopPageAndHandsAppLinksToTheSystem() {
		MBBMainActV2 main = Robolectric.setupActivity(MBBMainActV2.class);
		Screens.runFor(500);
		MBBWebViewFrg f = (MBBWebViewFrg) main.getSupportFragmentManager().findFragmentById(R.id.frg_index);
		WebView wv = f.getView().findViewById(R.id.main_webview);
		ShadowWebView web = shadowOf(wv);
		assertEquals("http://m.shop.example/Homes/index?source=app", web.getLastLoadedUrl());

		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, "tel:4008000000"));
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:4008000000", call.getDataString());
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, "http://m.shop.example/Homes/list"));
		assertEquals("http://m.shop.example/Homes/list", web.getLastLoadedUrl());
		assertNull(shadowOf(main).getNextStartedActivity());

		web.getWebViewClient().onPageFinished(wv, "http://m.shop.example/Homes/index?source=app");
		assertTrue(f.isFirstView());
	}
}
