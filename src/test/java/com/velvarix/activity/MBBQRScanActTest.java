package com.velvarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.britenix.android.velvarix.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.velvarix.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MBBQRScanActTest extends AppTest {

	@Before
	public void beep() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	private Intent scan(String text) {
		MBBQRScanAct act = Robolectric.buildActivity(MBBQRScanAct.class).setup().get();
		act.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void aScannedShopUrlOpensItsPage() {
		Intent page = scan("http://m.bagstore.example/activity/a-1.html");
		assertEquals(MBBActivityAct.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.bagstore.example/activity/a-1.html", page.getStringExtra("url"));
	}

	@Test
	public void otherCodesOpenTheNotSupportedScreen() {
		for (String text : new String[] {"http://shop.other.example/a.html", "http://x.m.bagstore.example/", "market://m.bagstore.example/a", "6901234567892"}) {
			Intent next = scan(text);
			assertEquals(text, MBBScanNotSupportAct.class.getName(), next.getComponent().getClassName());
		}
		MBBScanNotSupportAct notSupported = Robolectric.buildActivity(MBBScanNotSupportAct.class).setup().get();
		notSupported.findViewById(R.id.back).performClick();
		assertTrue(notSupported.isFinishing());
	}
}
