package com.velvarix.oneyuan.activity;

import static com.velvarix.oneyuan.activity.OYGoodDetailActTest.text;
import static com.velvarix.oneyuan.activity.OYMainActTest.await;
import static com.velvarix.oneyuan.activity.OYMainActTest.next;
import static com.velvarix.oneyuan.activity.OYMainActTest.open;
import static com.velvarix.oneyuan.activity.OYMainActTest.rows;
import static com.velvarix.oneyuan.activity.OYMainActTest.start;
import static com.velvarix.oneyuan.activity.OYMainActTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.OneYuan;

public class OYConfirmOrderActTest extends AppTest {

	static int issue(OneYuan o, int apId) {
		return o.current(apId).get("api_id").getAsInt();
	}

	static View line(ListView l, int n) {
		return l.getAdapter().getView(n, null, l);
	}

	static Intent started() {
		Intent[] i = new Intent[1];
		await(() -> (i[0] = next()) != null);
		return i[0];
	}

	/** A user's wish list with these shares per issue. */
	static Map<Integer, Integer> wish(OneYuan o, int uid, int... apIdAndQty) {
		Map<Integer, Integer> car = new LinkedHashMap<>();
		for (int n = 0; n < apIdAndQty.length; n += 2) car.put(issue(o, apIdAndQty[n]), apIdAndQty[n + 1]);
		o.cars.put(uid, car);
		return car;
	}

	/** The wish-list tab: counts change, a line goes, 结算 pays with 麦豆 and the shares bought show in my records. */
	@Test
	public void wishListChecksOutWithMaiDouAndTheSharesShowInMyRecords() {
		login("13800000001", "123456");
		OneYuan o = OneYuan.of(server.store());
		int bag = issue(o, 3);
		Map<Integer, Integer> car = wish(o, 1, 3, 2, 1, 1);
		OYMainAct a = open().get();
		a.findViewById(R.id.rl_car).performClick();
		Screens.runFor(100);
		View w = tab(a, "wish");
		ListView l = w.findViewById(R.id.listview);
		await(() -> l.getAdapter().getCount() == 2);
		assertEquals(View.GONE, w.findViewById(R.id.back).getVisibility());
		assertEquals("【第1期】帆布双肩包", text(line(l, 0), R.id.tv_title));
		assertEquals("剩余8人次", text(line(l, 0), R.id.tv_syu));
		assertEquals("2", text(line(l, 0), R.id.tv_qty));
		line(l, 0).findViewById(R.id.btn_plus).performClick();
		await(() -> "3".equals(text(line(l, 0), R.id.tv_qty)));
		line(l, 0).findViewById(R.id.btn_minus).performClick();
		await(() -> "2".equals(text(line(l, 0), R.id.tv_qty)));
		line(l, 1).findViewById(R.id.btn_delete).performClick();
		await(() -> l.getAdapter().getCount() == 1);
		assertEquals(Map.of(bag, 2), car);
		assertEquals("共1件商品，合计：2元", text(w, R.id.tv_total));
		await(() -> "1".equals(text(a.getWindow().getDecorView(), R.id.tv_carnub)));
		w.findViewById(R.id.btn_submit).performClick();
		OYConfirmOrderAct c = start(OYConfirmOrderAct.class, started());
		View v = c.getWindow().getDecorView();
		assertEquals("2元", text(v, R.id.tv_orderamount));
		assertEquals("麦豆抵扣(使用麦豆20)", text(v, R.id.tv_mdou));
		assertEquals("0元", text(v, R.id.tv_otheramount));
		assertFalse(((CheckBox) v.findViewById(R.id.ck_alipay)).isChecked());
		v.findViewById(R.id.ck_mdou).performClick();
		assertEquals("0元", text(v, R.id.tv_mdamount));
		assertEquals("2元", text(v, R.id.tv_otheramount));
		v.findViewById(R.id.ck_mdou).performClick();
		assertEquals("0元", text(v, R.id.tv_otheramount));
		v.findViewById(R.id.btn_submit).performClick();
		OYOrderSuccessAct s = start(OYOrderSuccessAct.class, started());
		assertEquals("您成功参与了1件商品,共2人次夺包,信息如下:", text(s.getWindow().getDecorView(), R.id.tv_msg));
		assertTrue(car.isEmpty());
		assertEquals(80, stubserverPoints(1));
		s.findViewById(R.id.btn_gojl).performClick();
		OYIssueRecordListAct r = start(OYIssueRecordListAct.class, next());
		PullToRefreshListView rl = r.view.findViewById(R.id.pull_refresh_list);
		await(() -> rows(rl, R.id.tv_title).size() == 3);
		assertEquals("【第1期】帆布双肩包", rows(rl, R.id.tv_title).get(0));
		assertEquals("本期参与人次2", rows(rl, R.id.tv_bqrc).get(0));
	}

	/** Join-now opens the wish list with a back button; counts stay within the shares left; without 麦豆 the sum goes to an Alipay recharge, which the stand-in leaves unpaid. */
	@Test
	public void joinNowOpensTheWishListAndWhatMaiDouLacksIsRechargedThroughAlipay() {
		login("13800000002", "654321");
		OYGoodDetailAct d = OYGoodDetailActTest.detail(0);
		d.ll_addljcy.performClick();
		OYCarAct ca = start(OYCarAct.class, started());
		ListView l = ca.findViewById(R.id.listview);
		await(() -> l.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, ca.findViewById(R.id.back).getVisibility());
		OneYuan o = OneYuan.of(server.store());
		o.buy(1, issue(o, 2), 13);
		line(l, 0).findViewById(R.id.btn_plus).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("当前活动最大允许添加人次为1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		line(l, 0).findViewById(R.id.btn_minus).performClick();
		ca.findViewById(R.id.btn_submit).performClick();
		OYConfirmOrderAct c = start(OYConfirmOrderAct.class, started());
		View v = c.getWindow().getDecorView();
		assertFalse(v.findViewById(R.id.ck_mdou).isEnabled());
		assertEquals("1元", text(v, R.id.tv_otheramount));
		assertTrue(((CheckBox) v.findViewById(R.id.ck_alipay)).isChecked());
		v.findViewById(R.id.btn_submit).performClick();
		await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("2 1 待支付"), o.recharges.stream().map(r -> r.get("uid") + " " + r.get("amount") + " " + r.get("status").getAsString()).toList());
		assertEquals(Map.of(issue(o, 2), 1), o.cars.get(2));
		ca.findViewById(R.id.back).performClick();
		assertTrue(ca.isFinishing());
	}

	int stubserverPoints(int uid) {
		return server.store().points.stream().filter(p -> p.get("CustomerNo").getAsInt() == uid && p.get("Status").getAsInt() == 0)
				.mapToInt(p -> p.get("ChangePointsValue").getAsInt()).sum();
	}
}
