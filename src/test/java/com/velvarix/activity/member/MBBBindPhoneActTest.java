package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.A.cache.MBBNewUserDataCache;
import com.britenix.android.velvarix.R;

import org.junit.Test;

public class MBBBindPhoneActTest extends AccountTest {

	static final String NEW = "13900000066";

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Asks a code for phone, then sends it with the password; returns the debug message view's root. */
	private View bind(String phone, String code, String password) {
		login("13800000001", "123456");
		View v = root(start(MBBBindPhoneAct.class, null));
		click(v, R.id.change);
		type(v, R.id.bind_phone_edit, phone);
		click(v, R.id.bind_get_smscode_bt);
		if (code == null) {
			until(() -> server.lastCaptcha(phone) != null);
			code = server.lastCaptcha(phone);
		}
		type(v, R.id.bind_smscode_edit, code);
		type(v, R.id.bind_password, password);
		click(v, R.id.bind_ok);
		return v;
	}

	@Test
	public void changingTheMobileByCodeBindsItAndItsPasswordLogsIn() {
		View v = bind(NEW, null, "bindpw7");
		until(() -> NEW.equals(MBBNewUserDataCache.getInstance().getUserModel().getCellPhoneNo()));
		assertEquals(NEW, server.store().users.get(1).get("CellPhoneNo").getAsString());
		assertEquals(1, login(NEW, "bindpw7").getSysNo());
		assertEquals(View.VISIBLE, v.findViewById(R.id.bind_layout).getVisibility());
	}

	@Test
	public void badMobileAndANumberBoundToAnotherAreRefused() {
		View v = bind("1380000000", "123456", "bindpw7");
		assertEquals("请输入正确的手机号", text(v, R.id.debug_msg));
		View w = bind("13800000002", null, "bindpw7");
		until(() -> "该手机号已被绑定".equals(text(w, R.id.debug_msg)));
		assertEquals("13800000001", MBBNewUserDataCache.getInstance().getUserModel().getCellPhoneNo());
	}
}
