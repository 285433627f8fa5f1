package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.britenix.android.velvarix.R;
import com.velvarix.OrderTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MBBExpressInfoActTest extends OrderTest {

	@Test
	public void trackingFromTheOrderDetailListsTheDeliveryLatestFirst() {
		login("13800000001", "123456");
		Activity detail = MBBOrderDetailActTest.open(900001);
		((ViewGroup) detail.findViewById(R.id.btn_container)).getChildAt(0).performClick();
		Intent track = nextStarted();
		assertEquals(MBBExpressInfoAct.class.getName(), track.getComponent().getClassName());
		Activity act = Robolectric.buildActivity(MBBExpressInfoAct.class, track).setup().get();
		ViewGroup info = act.findViewById(R.id.info_layout);
		assertTrue(until(() -> info.getChildCount() == 2));
		assertEquals(List.of("SF1234567890", "顺丰速运"), Screens.texts(act.getWindow().getDecorView()).subList(0, 2));
		assertEquals(List.of("派送中", "2024-06-12 08:00:00"), Screens.texts(info.getChildAt(0)));
		assertEquals(List.of("已揽收", "2024-06-11 09:00:00"), Screens.texts(info.getChildAt(1)));
		assertEquals(View.VISIBLE, info.getChildAt(0).findViewById(R.id.rose_circle).getVisibility());
		assertEquals(View.GONE, info.getChildAt(1).findViewById(R.id.rose_circle).getVisibility());
	}
}
