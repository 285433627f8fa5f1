package com.velvarix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.velvarix.OrderTest;
import com.velvarix.activity.member.MBBOrderListAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

public class AlipayImplTest extends OrderTest {

	@Test
	public void payingByAlipayFromTheOrderListGetsTheSignedOrderAndEndsUnpaid() {
		login("13800000001", "123456");
		int id = placeOrder(10011, 1).getSysNo();
		AtomicInteger orderNews = broadcasts("mbb.order");
		Activity act = Robolectric.buildActivity(MBBOrderListAct.class).setup().get();
		ListView all = list(act, "0");
		assertTrue(until(() -> ids(all).size() == 3));
		((ViewGroup) row(all, 0).findViewById(R.id.controll_layout)).getChildAt(3).performClick();
		assertTrue(until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, order(id).get("PaymentStatus").getAsInt());
		assertEquals(0, orderNews.get());
	}
}
