package com.velvarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.A.api.MYunApi;
import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.member.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

public class MBBMainActTest extends AppTest {

	static MBBMainAct launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MBBMainAct.class.getName(), launch.getComponent().getClassName());
		return (MBBMainAct) Robolectric.buildActivity(MBBMainAct.class, launch).setup().get();
	}

	static void until(BooleanSupplier done) {
		Screens.until(done);
	}

	static boolean shown(MBBMainAct a, int frg) {
		return a.getSupportFragmentManager().findFragmentById(frg).getView().getVisibility() == View.VISIBLE;
	}

	static View point(MBBMainAct a) {
		return a.findViewById(R.id.cart_tab).findViewById(R.id.point);
	}

	@Test
	public void splashThenFourTabsAndTappingOneShowsIt() {
		MBBMainAct a = launch();
		assertNull(a.findViewById(R.id.index_tab));
		Screens.runFor(400);
		assertTrue(a.findViewById(R.id.index_tab).isSelected());
		assertTrue(shown(a, R.id.frg_index));
		a.findViewById(R.id.more_tab).performClick();
		Screens.runFor(100);
		assertTrue(a.findViewById(R.id.more_tab).isSelected());
		assertFalse(a.findViewById(R.id.index_tab).isSelected());
		assertTrue(shown(a, R.id.frg_mine));
		assertFalse(shown(a, R.id.frg_index));
		a.findViewById(R.id.discovery_tab).performClick();
		Screens.runFor(100);
		assertTrue(shown(a, R.id.frg_discovery));
		assertFalse(shown(a, R.id.frg_mine));
	}

	@Test
	public void cartBadgeShowsOnlyWhileTheCartHoldsItems() {
		login("13800000001", "123456");
		AppTest.<String>call(cb -> MYunApi.addToCart(1, 10011, 2, "", cb));
		MBBMainAct a = launch();
		until(() -> a.findViewById(R.id.cart_tab) != null && point(a).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, point(a).getVisibility());
		synchronized (server.store()) {
			server.store().carts.clear();
		}
		a.findViewById(R.id.discovery_tab).performClick();
		until(() -> point(a).getVisibility() != View.VISIBLE);
		assertEquals(View.INVISIBLE, point(a).getVisibility());
	}

	@Test
	public void loggedOutCartTabOpensLoginAndStaysOnHome() {
		MBBMainAct a = launch();
		Screens.runFor(400);
		a.findViewById(R.id.cart_tab).performClick();
		Screens.runFor(100);
		assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(a.findViewById(R.id.cart_tab).isSelected());
		assertTrue(shown(a, R.id.frg_index));
		assertEquals(View.INVISIBLE, point(a).getVisibility());
	}
}
