package com.velvarix.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.velvarix.activity.MBBMainAct;
import com.velvarix.activity.member.AccountTest;
import com.velvarix.activity.member.UserLoginActivity;

import org.junit.Test;

public class MBBMineFrgTest extends AccountTest {

	/** The app from its start, on the mine tab. */
	public static View mineTab() {
		MBBMainAct main = start(MBBMainAct.class, null);
		until(() -> main.findViewById(R.id.more_tab) != null);
		click(root(main), R.id.more_tab);
		return main.getSupportFragmentManager().findFragmentById(R.id.frg_mine).getView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theLoginPromptLogsInAndTheTabThenShowsTheUserAndOrderCounters() {
		View v = mineTab();
		assertEquals(View.GONE, v.findViewById(R.id.userinfo_layout).getVisibility());
		click(v, R.id.login_register_btn);
		UserLoginActivity login = start(UserLoginActivity.class, next());
		type(root(login), R.id.user_name_edit, "13800000001");
		type(root(login), R.id.user_password_edit, "123456");
		click(root(login), R.id.login_btn);
		until(() -> v.findViewById(R.id.userinfo_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v.findViewById(R.id.login_register_layout).getVisibility());
		assertEquals("小麦", text(v, R.id.nickname));
		// seed: order 900002 is delivered and waits for a comment
		until(() -> "1".equals(text(v.findViewById(R.id.order_to_comment), R.id.badge)));
		assertEquals(View.INVISIBLE, v.findViewById(R.id.order_to_pay).findViewById(R.id.badge).getVisibility());

		click(v, R.id.userinfo_layout);
		Intent centre = next();
		assertEquals("小麦", centre.getStringExtra("nickname"));
		assertEquals("http://127.0.0.1:50001/img/40.png", centre.getStringExtra("headerImgUrl"));
	}

	@Test
	public void loggedOutTheUsersLinksOpenTheLoginScreen() {
		View v = mineTab();
		for (int id : new int[] { R.id.my_mpea, R.id.my_coupon, R.id.my_fav, R.id.address_management, R.id.bind_phone, R.id.order_to_pay, R.id.all_orders }) {
			assertEquals("UserLoginActivity", opens(v, id));
		}
		assertEquals("MBBSettingAct", opens(v, R.id.setting));
	}
}
