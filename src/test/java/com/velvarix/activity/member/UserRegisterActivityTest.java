package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.A.cache.MBBNewUserDataCache;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;
import com.velvarix.Screens;
import com.velvarix.fragment.MBBMineFrgTest;
import com.velvarix.storage.disk.MBBUserSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserRegisterActivityTest extends AccountTest {

	static final String PHONE = "13900000077";

	/** Opens the register screen from the login screen and submits the account. */
	private UserRegisterActivity open(UserLoginActivity login, String account) {
		click(root(login), R.id.register);
		UserRegisterActivity a = start(UserRegisterActivity.class, next());
		View v = ((Fragment) field(a, "submitAccountFrg")).getView();
		type(v, R.id.account, account);
		click(v, R.id.submit);
		return a;
	}

	private View codeStep(UserRegisterActivity a, String imageCode) {
		Fragment f = field(a, "inputVcodeFrg");
		ImageView picture = f.getView().findViewById(R.id.vcode_img);
		until(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() > 0);
		type(f.getView(), R.id.vcode_edit, imageCode == null ? field(f, "verificationKey") : imageCode);
		click(f.getView(), R.id.get_sms_vcode);
		return f.getView();
	}

	@Test
	public void registerByCodeAndPasswordLogsTheNewUserInAndClosesTheLoginScreen() {
		View mine = MBBMineFrgTest.mineTab();
		click(mine, R.id.login_register_btn);
		UserLoginActivity login = start(UserLoginActivity.class, next());
		UserRegisterActivity a = open(login, PHONE);
		View v = codeStep(a, null);
		until(() -> server.lastCaptcha(PHONE) != null);
		type(v, R.id.vcode, server.lastCaptcha(PHONE));
		click(v, R.id.submit);
		until(() -> field(a, "setPasswordFrg") != null);
		Screens.runFor(100);
		v = ((Fragment) field(a, "setPasswordFrg")).getView();
		type(v, R.id.password, "secret9");
		click(v, R.id.complete);
		until(a::isFinishing);
		assertEquals(5, shadowOf(a).getResultCode());
		Intent success = next();
		assertEquals(MBBRegisterSuccessAct.class.getName(), success.getComponent().getClassName());
		assertEquals(PHONE, MBBNewUserDataCache.getInstance().getUserModel().getCellPhoneNo());
		until(() -> new MBBUserSP(AppContext.getInstance()).getUserModel() != null);
		assertEquals("用户0077", ((TextView) mine.findViewById(R.id.nickname)).getText().toString());
		assertEquals(PHONE, login(PHONE, "secret9").getCellPhoneNo());

		MBBRegisterSuccessAct done = start(MBBRegisterSuccessAct.class, success);
		click(root(done), R.id.comfirm);
		assertTrue(done.isFinishing());
		shadowOf(login).receiveResult(new Intent(login, UserRegisterActivity.class), 5, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void badMobileAndWrongCodesKeepTheUserOnTheirStep() {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		UserRegisterActivity a = open(login, "1390000007");
		assertEquals("账号格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(field(a, "inputVcodeFrg"));

		a = open(login, PHONE);
		View v = codeStep(a, "x");
		assertEquals("验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(server.lastCaptcha(PHONE));

		codeStep(a, null);
		until(() -> server.lastCaptcha(PHONE) != null);
		type(v, R.id.vcode, server.lastCaptcha(PHONE).equals("000000") ? "111111" : "000000");
		click(v, R.id.submit);
		until(() -> v.findViewById(R.id.vcode_layout).getVisibility() == View.VISIBLE);
		assertNull(field(a, "setPasswordFrg"));
		assertFalse(a.isFinishing());
	}
}
