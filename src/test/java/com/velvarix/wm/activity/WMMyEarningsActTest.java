package com.velvarix.wm.activity;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonArray;
import com.velvarix.Screens;
import com.velvarix.activity.member.MBBBindPhoneAct;
import com.velvarix.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Wm;

public class WMMyEarningsActTest extends WMTest {

	private JsonArray withdrawals() {
		synchronized (server.store()) {
			return Wm.data(server.store()).getAsJsonArray("withdrawals").deepCopy();
		}
	}

	private static void bindPhone() {
		SharedPreferencesUtil.getInstance().getUserSP().edit().putString("bindedMobile", "13800000001").commit();
	}

	private static WMWithdrawAct form(double balance, String account, String name, String amount) {
		WMWithdrawAct act = Robolectric.buildActivity(WMWithdrawAct.class, new Intent().putExtra("balance", balance)).setup().get();
		((TextView) act.findViewById(R.id.zfb_account)).setText(account);
		((TextView) act.findViewById(R.id.real_name)).setText(name);
		((TextView) act.findViewById(R.id.withdraw_amount)).setText(amount);
		act.findViewById(R.id.submit).performClick();
		Screens.runFor(300);
		return act;
	}

	@Test
	public void aWithdrawalLowersTheBalanceAndRefreshesTheEarnings() {
		login("13800000001", "123456");
		bindPhone();
		WMMyEarningsAct earnings = Robolectric.buildActivity(WMMyEarningsAct.class).setup().get();
		TextView balance = earnings.findViewById(R.id.balance);
		until(() -> "107.90".equals(balance.getText().toString()));
		assertEquals("50.00", ((TextView) earnings.findViewById(R.id.total_withdrawed_amount)).getText().toString());
		assertEquals("10.00%", ((TextView) earnings.findViewById(R.id.commision_present)).getText().toString());
		earnings.findViewById(R.id.withdraw).performClick();
		Intent in = next();
		assertEquals(107.9, in.getDoubleExtra("balance", 0), 0.001);
		WMWithdrawAct act = Robolectric.buildActivity(WMWithdrawAct.class, in).setup().get();
		assertEquals("当前账户可提现金额为107.90元", ((TextView) act.findViewById(R.id.limit_amount)).getText().toString());
		((TextView) act.findViewById(R.id.zfb_account)).setText("wheat@mail.example");
		((TextView) act.findViewById(R.id.real_name)).setText("小麦");
		((TextView) act.findViewById(R.id.withdraw_amount)).setText("60");
		act.findViewById(R.id.submit).performClick();
		until(act::isFinishing);
		assertEquals(2, withdrawals().size());
		assertEquals("wheat@mail.example", withdrawals().get(1).getAsJsonObject().get("zfbAccount").getAsString());
		until(() -> "47.90".equals(balance.getText().toString()));
		assertEquals("110.00", ((TextView) earnings.findViewById(R.id.total_withdrawed_amount)).getText().toString());
		// the declared income detail screen runs with no content of its own
		assertFalse(Robolectric.buildActivity(WMIncomeDetail.class).setup().get().isFinishing());
	}

	@Test
	public void withoutABoundPhoneTheWithdrawalAsksToBindOne() {
		login("13800000002", "654321");
		WMMyEarningsAct earnings = Robolectric.buildActivity(WMMyEarningsAct.class).setup().get();
		until(() -> "0.00".equals(((TextView) earnings.findViewById(R.id.balance)).getText().toString()));
		earnings.findViewById(R.id.withdraw).performClick();
		Intent bind = next();
		assertEquals(MBBBindPhoneAct.class.getName(), target(bind));
		assertEquals("提现申请需验证账户真实性，请先绑定手机号码", bind.getStringExtra("infoMsg"));
	}

	@Test
	public void theFormTakesAnAlipayAccountANameAndFrom20UpToTheBalance() {
		login("13800000001", "123456");
		String[][] refused = { { "abc", "小麦", "30", "请输入正确支付宝账号" }, { "13800000001", "", "30", "请输入姓名" },
				{ "13800000001", "小麦", "20.5", "请输入正确金额" }, { "13800000001", "小麦", "19", "至少提现20元" },
				{ "13800000001", "小麦", "108", "提现金额不能超过您的账户可提现金额" } };
		for (String[] f : refused) {
			assertFalse(form(107.9, f[0], f[1], f[2]).isFinishing());
			assertEquals(f[3], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, withdrawals().size());
		// a balance the server no longer has is refused there, and the form may be sent again
		WMWithdrawAct stale = form(200, "13800000001", "小麦", "150");
		until(() -> "提现金额不能超过您的账户可提现金额".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 6);
		((TextView) stale.findViewById(R.id.withdraw_amount)).setText("20");
		stale.findViewById(R.id.submit).performClick();
		until(stale::isFinishing);
		assertEquals(20, withdrawals().get(1).getAsJsonObject().get("amount").getAsInt());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已提交"));
	}
}
