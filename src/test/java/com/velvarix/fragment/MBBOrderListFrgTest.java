package com.velvarix.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;
import com.velvarix.OrderTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBMainActV2;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MBBOrderListFrgTest extends OrderTest {

	@Test
	public void orderTabOfTheTwoTabHomeListsTheOrdersAndFollowsTheOrderBroadcast() {
		login("13800000001", "123456");
		MBBMainActV2 main = Robolectric.buildActivity(MBBMainActV2.class).setup().get();
		Screens.runFor(500);
		main.findViewById(R.id.order_tab).performClick();
		Object frg = main.getSupportFragmentManager().findFragmentById(R.id.frg_order);
		assertTrue(until(() -> ids(list(frg, "0")).size() == 2));
		int id = placeOrder(10011, 1).getSysNo();
		AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.order"));
		assertTrue(until(() -> ids(list(frg, "0")).size() == 3));
		assertTrue(until(() -> ids(list(frg, "1")).equals(List.of(id))));
	}
}
