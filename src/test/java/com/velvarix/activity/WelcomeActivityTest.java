package com.velvarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.others.MBBSettingSP;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTest {

	/** Three guide pages; the guide is marked seen; the last page's image closes it. */
	@Test
	public void threePagesAndTheLastCloses() {
		WelcomeActivity act = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertFalse(MBBSettingSP.getInstance().isShowWelcome());
		ViewPager pager = act.findViewById(R.id.welcome_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		Screens.runFor(500);
		act.findViewById(R.id.welcome_img_3).performClick();
		assertTrue(act.isFinishing());
	}
}
