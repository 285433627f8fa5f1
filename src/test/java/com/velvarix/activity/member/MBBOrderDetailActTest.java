package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.britenix.android.velvarix.R;
import com.velvarix.OrderTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MBBOrderDetailActTest extends OrderTest {

	static Activity open(int id) {
		Activity act = Robolectric.buildActivity(MBBOrderDetailAct.class, new Intent().putExtra("orderid", "" + id)).setup().get();
		until(() -> Screens.texts(act.findViewById(R.id.order_id)).contains("" + id));
		return act;
	}

	static List<String> texts(Activity act, int id) {
		return Screens.texts(act.findViewById(id));
	}

	@Test
	public void shippedOrderShowsItsDetailAndConfirmingReceiptCompletesIt() {
		login("13800000001", "123456");
		Activity act = open(900001);
		List<String> all = Screens.texts(act.getWindow().getDecorView());
		assertTrue(all.toString(), all.containsAll(List.of("在线支付", "待收货", "张三", "北京市-北京市-东城区-东长安街1号", "帆布双肩包 黑色", "￥129")));
		assertEquals(List.of("查物流", "确认收货"), texts(act, R.id.btn_container));
		((ViewGroup) act.findViewById(R.id.btn_container)).getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		assertTrue(until(() -> texts(act, R.id.order_status).contains("已完成")));
		assertEquals(10, order(900001).get("DeliveryStatus").getAsInt());
		assertEquals(List.of("查物流", "评价"), texts(act, R.id.btn_container));

		act.findViewById(R.id.customer_service_icon).performClick();
		assertEquals(MBBCustomerServiceAct.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void cancellingAnUnpaidOrderCancelsItOnTheServerButAShippedOneIsRefused() {
		login("13800000001", "123456");
		int id = placeOrder(10012, 1).getSysNo();
		assertEquals(4, server.store().skus.get(10012).getAsJsonObject("Inventory").get("QtyTotal").getAsInt());
		Activity act = open(id);
		assertEquals(List.of("待确认"), texts(act, R.id.order_status));
		assertEquals(List.of("去支付"), texts(act, R.id.btn_container));
		act.findViewById(R.id.cancel_order).performClick();
		assertTrue(until(() -> texts(act, R.id.order_status).contains("已取消")));
		assertEquals(10, order(id).get("CancelStatus").getAsInt());
		assertEquals(5, server.store().skus.get(10012).getAsJsonObject("Inventory").get("QtyTotal").getAsInt());

		Activity shipped = open(900001);
		shipped.findViewById(R.id.cancel_order).performClick();
		assertTrue(until(() -> "订单已付款或已发货，不能取消".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, order(900001).get("CancelStatus").getAsInt());
	}

	@Test
	public void payingByWeChatFromTheDetailGetsAPayTokenAndTheOrderStaysUnpaid() {
		login("13800000001", "123456");
		int id = placeOrder(10011, 2).getSysNo();
		Activity act = open(id);
		((ViewGroup) act.findViewById(R.id.btn_container)).getChildAt(0).performClick();
		assertTrue(until(() -> server.store().payTokens.containsValue(id)));
		assertEquals(0, order(id).get("PaymentStatus").getAsInt());
	}
}
