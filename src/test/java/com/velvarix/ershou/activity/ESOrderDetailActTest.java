package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.velvarix.Screens;
import com.velvarix.ershou.ESTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ESOrderDetailActTest extends ESTest {

	private static List<String> row(ListView l) {
		return Screens.texts(l.getAdapter().getView(0, null, l));
	}

	/** Picks the row of the drop-down list shown last. */
	private static void popupRow(int n) {
		ListView l = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		l.getAdapter().getView(n, null, l).performClick();
	}

	private static ESOrderDetailAct detail(Intent i) throws Exception {
		ESOrderDetailAct d = launch(i);
		waitFor(() -> "云朵".equals(((TextView) d.findViewById(R.id.buyer_name)).getText().toString()));
		return d;
	}

	/** The seller opens a sold order from the list and delivers it with a courier and number; the list then shows it sent. */
	@Test
	public void sellerDelivers() throws Exception {
		login("13800000001", "123456");
		ESOrderListAct list = launch(to(ESOrderListAct.class).putExtra("type", 1));
		ListView rows = list.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null);
		assertTrue(row(rows).containsAll(List.of("旧钱包 已下架", "待发货")));
		rows.getAdapter().getView(0, null, rows).performClick();
		Intent toDetail = started();
		ESOrderDetailAct d = detail(toDetail);
		d.findViewById(R.id.delivery_btn).performClick();
		Intent toDelivery = started();
		ESDeliveryAct dv = launch(toDelivery);
		dv.findViewById(R.id.save).performClick();
		assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
		dv.findViewById(R.id.express_company_sel).performClick();
		popupRow(0);
		((EditText) dv.findViewById(R.id.express_code)).setText("SF1001");
		dv.findViewById(R.id.save).performClick();
		waitFor(dv::isFinishing);
		JsonObject o = es().orders.get(0);
		assertEquals("SEND", o.get("status").getAsString());
		assertEquals("顺丰速运", o.get("expressCompany").getAsString());

		shadowOf(d).receiveResult(toDelivery, Activity.RESULT_OK, null);
		assertTrue(d.isFinishing());
		shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertTrue(row(rows).contains("已发货"));
	}

	/** The buyer of a sent order follows its tracking and confirms receipt: the order is received and the seller paid. */
	@Test
	public void buyerTracksAndConfirmsReceipt() throws Exception {
		JsonObject o = es().orders.get(0);
		o.addProperty("status", "SEND");
		o.addProperty("expressCompany", "顺丰速运");
		o.addProperty("expressNum", "SF1001");
		o.addProperty("sendTime", "2024-06-11 09:00:00");
		login("13800000002", "654321");
		ESOrderDetailAct d = detail(to(ESOrderDetailAct.class).putExtra("orderId", "4001").putExtra("role", "buyer"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.take_goods_btn).getVisibility());
		d.findViewById(R.id.logistics_info).performClick();
		ESLogisticsAct lg = launch(started());
		LinearLayout steps = lg.findViewById(R.id.info_layout);
		waitFor(() -> steps.getChildCount() == 1);
		assertTrue(Screens.texts(steps).contains("顺丰速运 已揽收，运单号 SF1001"));

		d.findViewById(R.id.take_goods_btn).performClick();
		dialog().findViewById(R.id.right_button).performClick();
		waitFor(d::isFinishing);
		assertEquals(7, shadowOf(d).getResultCode());
		assertEquals("RECEIVED", o.get("status").getAsString());
		assertEquals(140.5, es().account(1).get("normalAmount").getAsDouble(), 0.001);
	}

	/** The buyer finds the order among the bought ones and complains with a listed reason; the history shows it being handled. */
	@Test
	public void buyerComplains() throws Exception {
		login("13800000002", "654321");
		ESOrderListAct list = launch(to(ESOrderListAct.class).putExtra("type", 2));
		ListView rows = list.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null);
		rows.getAdapter().getView(0, null, rows).performClick();
		ESOrderDetailAct d = detail(started());
		d.findViewById(R.id.complain).performClick();
		ESComplainAct c = launch(started());
		c.findViewById(R.id.send).performClick();
		assertEquals("请选择申诉原因", ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.reason_sel).performClick();
		popupRow(1);
		((EditText) c.findViewById(R.id.desc_edit)).setText("拉链坏了");
		((EditText) c.findViewById(R.id.contact_edit)).setText("13800000002");
		c.findViewById(R.id.send).performClick();
		waitFor(c::isFinishing);
		assertEquals("1", es().complaints.get(0).get("reason").getAsString());

		ESComplainHistoryAct h = launch(to(ESComplainHistoryAct.class));
		ListView l = h.findViewById(R.id.listview);
		waitFor(() -> l.getAdapter() != null);
		assertTrue(row(l).containsAll(List.of("旧钱包 已下架", "处理中")));
	}
}
