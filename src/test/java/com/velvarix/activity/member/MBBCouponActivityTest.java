package com.velvarix.activity.member;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MBBCouponActivityTest extends AppTest {

	@Test
	public void tabsListUnusedUsedAndExpiredCouponsAndTheGiftTabShowsItsPlaceholder() {
		login("13800000001", "123456");
		// as MBBMineFrg opens it
		Intent intent = new Intent().putExtra("couponStatus", "1").putExtra("flag", "0");
		MBBCouponActivity act = Robolectric.buildActivity(MBBCouponActivity.class, intent).setup().get();
		ViewPager pager = act.findViewById(R.id.pager);
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
		String[] codes = { "券码：MD0001", "券码：MD0003", "券码：MD0002" };
		for (int t = 0; t < 3; t++) {
			View page = tabs.getItem(t).getView();
			String code = codes[t];
			until(() -> Screens.texts(page).contains(code));
			List<String> texts = Screens.texts(page);
			for (String other : codes) assertEquals(other.equals(code), texts.contains(other));
		}
		assertTrue(Screens.texts(tabs.getItem(0).getView()).contains("满100减10"));

		act.findViewById(R.id.gift_coupon).performClick();
		assertEquals(View.GONE, act.findViewById(R.id.coupon_layout).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.no_gift_coupon_data).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.gift_coupon_list).getVisibility());
	}
}
