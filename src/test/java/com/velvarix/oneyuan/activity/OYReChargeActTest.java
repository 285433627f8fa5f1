package com.velvarix.oneyuan.activity;

import static com.velvarix.oneyuan.activity.OYGoodDetailActTest.text;
import static com.velvarix.oneyuan.activity.OYMainActTest.await;
import static com.velvarix.oneyuan.activity.OYMainActTest.next;
import static com.velvarix.oneyuan.activity.OYMainActTest.open;
import static com.velvarix.oneyuan.activity.OYMainActTest.start;
import static com.velvarix.oneyuan.activity.OYMainActTest.tab;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBAddressManagementAct;
import com.velvarix.activity.member.UserLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OneYuan;

/** The mine tab and what it opens: records, wins, recharge and its log. */
public class OYReChargeActTest extends AppTest {

	/** A guest sees the login prompt; once logged in, the profile with the 麦豆 balance and the entries to records, wins, the log and recharge. */
	@Test
	public void mineTabShowsLoginPromptThenProfileAndMaiDou() {
		OYMainAct a = open().get();
		a.findViewById(R.id.mime_tab).performClick();
		Screens.runFor(100);
		View m = tab(a, "mime");
		assertEquals(View.VISIBLE, m.findViewById(R.id.login_register_layout).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.userinfo_layout).getVisibility());
		m.findViewById(R.id.ll_dbjl).performClick();
		assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
		login("13800000001", "123456");
		assertEquals(View.VISIBLE, m.findViewById(R.id.userinfo_layout).getVisibility());
		assertEquals("小麦", text(m, R.id.nickname));
		assertEquals("麦豆：100", text(m, R.id.mpea));
		int[] ids = { R.id.ll_dbjl, R.id.ll_zjjl, R.id.ll_czjl, R.id.btn_cz, R.id.ll_dzgl, R.id.ll_wdsd };
		Class<?>[] to = { OYIssueRecordListAct.class, OYLuckRecordAct.class, OYPayLogAct.class, OYReChargeAct.class, MBBAddressManagementAct.class, OYShareAct.class };
		Intent i = null;
		for (int n = 0; n < ids.length; n++) {
			m.findViewById(ids[n]).performClick();
			assertEquals(to[n].getName(), (i = next()).getComponent().getClassName());
		}
		assertEquals("1", i.getStringExtra("uid"));
	}

	/** Recharging asks Alipay for the sum picked; the stand-in leaves it unpaid, and the log shows it so. An empty own sum is refused. */
	@Test
	public void rechargeGoesToAlipayAndTheLogShowsItUnpaid() {
		login("13800000001", "123456");
		OYReChargeAct r = start(OYReChargeAct.class, new Intent(RuntimeEnvironment.getApplication(), OYReChargeAct.class));
		r.findViewById(R.id.tv_50).performClick();
		r.findViewById(R.id.btn_submit).performClick();
		await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, r.findViewById(R.id.ll_success).getVisibility());
		OneYuan o = OneYuan.of(server.store());
		assertEquals(1, o.recharges.size());
		assertEquals(50, o.recharges.get(0).get("amount").getAsInt());
		r.findViewById(R.id.et_other).performClick();
		r.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertEquals(1, o.recharges.size());
		OYPayLogAct p = start(OYPayLogAct.class, new Intent(r, OYPayLogAct.class));
		ListView l = p.findViewById(R.id.listview);
		await(() -> l.getAdapter().getCount() == 1);
		View row = l.getAdapter().getView(0, null, l);
		assertEquals("充值50元", text(row, R.id.tv_amount));
		assertEquals("待支付", text(row, R.id.tv_state));
	}
}
