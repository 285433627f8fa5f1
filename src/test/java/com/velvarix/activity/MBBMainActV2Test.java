package com.velvarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.A.Model.user.UserModel;
import com.A.api.MYunApi;
import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MBBMainActV2Test extends AppTest {

	/** The two-tab main: the home tab marks a filled cart, the order tab shows the order list. */
	@Test
	public void twoTabsAndCartBadge() {
		UserModel user = login("13800000002", "654321");
		AppTest.<String>call(cb -> MYunApi.addToCart(user.getSysNo(), 10011, 1, "test", cb));
		MBBMainActV2 main = Robolectric.buildActivity(MBBMainActV2.class).setup().get();
		Screens.runFor(400);
		View point = main.findViewById(R.id.index_tab).findViewById(R.id.point);
		for (int i = 0; i < 50 && point.getVisibility() != View.VISIBLE; i++) Screens.runFor(100);
		assertEquals(View.VISIBLE, point.getVisibility());

		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frg_index).isVisible());
		main.findViewById(R.id.order_tab).performClick();
		Screens.runFor(200);
		assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.frg_index).isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frg_order).isVisible());
	}

	@Test
	public void backDuringTheSplashAsksForASecondPress() {
		MBBMainActV2 main = Robolectric.buildActivity(MBBMainActV2.class).setup().get();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出商城", ShadowToast.getTextOfLatestToast());
	}
}
