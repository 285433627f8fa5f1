package com.velvarix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBMainAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MBBSplashScreenAdManagerTest extends AppTest {

	/** At the start the splash ad of the server's "app_splash_screen" fades in over the logo, which it then hides. */
	@Test
	public void splashAdShowsAtTheStart() throws Exception {
		MBBSplashScreenAdManager.setEnable(true);
		MBBMainAct main = Robolectric.buildActivity(MBBMainAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ImageView ad = main.findViewById(R.id.ad_img);
		// the ad must arrive within 2 s of app time: let little app time pass while the answers come
		for (int i = 0; i < 300 && ad.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
			Thread.sleep(20);
		}
		assertNotNull(ad.getDrawable());
		Screens.runFor(1000);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.logo_layout).getVisibility());
	}
}
