package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.velvarix.OrderTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MBBOrderListActTest extends OrderTest {

	static List<String> buttons(ListView l, int n) {
		List<String> t = Screens.texts(row(l, n).findViewById(R.id.controll_layout));
		return t.subList(2, t.size());
	}

	@Test
	public void tabsListTheUsersOrdersByStatusPageByPage() {
		login("13800000001", "123456");
		for (int n = 0; n < 4; n++) placeOrder(10011, 1);
		Activity act = Robolectric.buildActivity(MBBOrderListAct.class).setup().get();
		ListView all = list(act, "0"), unpaid = list(act, "1");
		// five a page: the second page comes when the list is scrolled to its end
		assertTrue(until(() -> ids(all).size() == 5));
		all.setSelection(4);
		assertTrue(until(() -> ids(all).size() == 6));
		assertEquals(List.of(900006, 900005, 900004, 900003, 900001, 900002), ids(all));
		assertEquals("待确认", status(all, 0));
		assertEquals(List.of("去支付"), buttons(all, 0));
		assertTrue(until(() -> ids(unpaid).size() == 4));
	}

	@Test
	public void confirmingReceiptInTheListTellsTheServerAndTheOrderBroadcastRefreshesTheTabs() {
		login("13800000001", "123456");
		Activity act = Robolectric.buildActivity(MBBOrderListAct.class).setup().get();
		ListView all = list(act, "0");
		assertTrue(until(() -> ids(all).size() == 2));
		assertEquals("待收货", status(all, 0));
		assertEquals(List.of("查物流", "确认收货"), buttons(all, 0));
		((ViewGroup) row(all, 0).findViewById(R.id.controll_layout)).getChildAt(4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		assertTrue(until(() -> order(900001).get("DeliveryStatus").getAsInt() == 10));
		assertTrue(until(() -> ids(all).size() == 2 && "已完成".equals(status(all, 0))));
	}

	@Test
	public void statusRulesDecideEachOrdersLabelButtonsAndTab() {
		login("13800000001", "123456");
		int cod = placeOrder(10011, 0).getSysNo(), paid = placeOrder(10012, 1).getSysNo(), gone = placeOrder(10021, 1).getSysNo();
		order(paid).addProperty("PaymentStatus", 10);
		order(gone).addProperty("CancelStatus", 10);
		order(900002).addProperty("CommentStatus", 10);
		Activity act = Robolectric.buildActivity(MBBOrderListAct.class).setup().get();
		ListView all = list(act, "0");
		assertTrue(until(() -> ids(all).size() == 5));
		assertEquals(List.of(gone, paid, cod, 900001, 900002), ids(all));
		assertEquals(List.of("已取消", "待发货", "待发货", "待收货", "已完成"), List.of(status(all, 0), status(all, 1), status(all, 2), status(all, 3), status(all, 4)));
		assertEquals(List.of(), buttons(all, 0));
		assertEquals(List.of(), buttons(all, 2));
		assertEquals(List.of("查物流"), buttons(all, 4));
		assertTrue(until(() -> ids(list(act, "1")).isEmpty() && list(act, "1").getAdapter() != null));
		((ViewPager) act.findViewById(R.id.pager)).setCurrentItem(2);
		assertTrue(until(() -> ids(list(act, "2")).equals(List.of(paid, cod))));
		((ViewPager) act.findViewById(R.id.pager)).setCurrentItem(3);
		assertTrue(until(() -> list(act, "3").getAdapter() != null));
		assertEquals(List.of(), ids(list(act, "3")));
	}

	@Test
	public void tihuoquanUnpaidTabListsTheOrdersWaitingForPayment() {
		login("13800000001", "123456");
		int unpaid = placeOrder(10011, 1).getSysNo();
		Activity act = Robolectric.buildActivity(MBBTihuoquanListAct.class).setup().get();
		assertTrue(until(() -> ids(list(act, "1")).equals(List.of(unpaid))));
		assertEquals(3, ids(list(act, "0")).size());
	}
}
