package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.britenix.android.velvarix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GetPasswordActivityTest extends AccountTest {

	private GetPasswordActivity fromLoginScreen() {
		click(root(start(UserLoginActivity.class, null)), R.id.forget_password);
		return start(GetPasswordActivity.class, next());
	}

	private static void step(View v, String text) {
		type(v, R.id.get_password_edit, text);
		click(v, R.id.next_step_bt);
	}

	private static String hint(View v) {
		return String.valueOf(((TextView) v.findViewById(R.id.get_password_edit)).getHint());
	}

	private static void toast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPasswordResetBySmsCodeLogsIn() {
		GetPasswordActivity a = fromLoginScreen();
		View v = root(a);
		step(v, "13800000002");
		until(() -> "请输入6位验证码".equals(hint(v)));
		step(v, server.lastCaptcha("13800000002"));
		until(() -> "新密码".equals(hint(v)));
		step(v, "newpass8");
		toast("密码修改成功");
		until(a::isFinishing);
		assertEquals(2, login("13800000002", "newpass8").getSysNo());
	}

	@Test
	public void badOrUnknownMobileAndWrongCodeAreRefused() {
		View v = root(fromLoginScreen());
		step(v, "2380000000");
		toast("手机格式不正确");
		step(v, "13900000055");
		toast("该手机号码尚未注册");
		step(v, "13800000002");
		until(() -> "请输入6位验证码".equals(hint(v)));
		step(v, "12345");
		toast("验证码为6位数字");
		step(v, server.lastCaptcha("13800000002").equals("000000") ? "111111" : "000000");
		toast("验证码错误");
		assertEquals("请输入6位验证码", hint(v));
		assertEquals(2, login("13800000002", "654321").getSysNo());
	}
}
