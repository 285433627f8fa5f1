package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.A.Model.user.UserModel;
import com.A.cache.MBBNewUserDataCache;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;
import com.velvarix.auth.AlipayAuthCallbackAct;
import com.velvarix.storage.disk.MBBUserSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserLoginActivityTest extends AccountTest {

	private UserLoginActivity logIn(String mobile, String password) {
		UserLoginActivity a = start(UserLoginActivity.class, null);
		type(root(a), R.id.user_name_edit, mobile);
		type(root(a), R.id.user_password_edit, password);
		click(root(a), R.id.login_btn);
		return a;
	}

	@Test
	public void passwordLoginKeepsTheUserInMemoryAndOnDiskAndAnswers17() {
		UserModel[] told = new UserModel[1];
		MBBNewUserDataCache.getInstance().attach(u -> told[0] = u);
		UserLoginActivity a = logIn("13800000001", "123456");
		until(a::isFinishing);
		assertEquals(17, shadowOf(a).getResultCode());
		assertEquals(1, told[0].getSysNo());
		assertEquals("小麦", MBBNewUserDataCache.getInstance().getUserModel().getNickName());
		until(() -> new MBBUserSP(AppContext.getInstance()).getUserModel() != null);
		assertEquals(1, new MBBUserSP(AppContext.getInstance()).getUserModel().getSysNo());
	}

	@Test
	public void wrongPasswordAndDisabledUserStayOnTheScreenAndBackAnswers1() {
		UserLoginActivity a = logIn("13800000001", "123457");
		until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		a = logIn("13800000003", "123456");
		until(() -> "该用户未启用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertNull(MBBNewUserDataCache.getInstance().getUserModel());
		click(root(a), R.id.back);
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void signInStandInsFailOrCancelAndTheScreenStays() {
		UserLoginActivity a = start(UserLoginActivity.class, null);
		assertEquals(View.GONE, a.findViewById(R.id.login_btn_sina).getVisibility());
		click(root(a), R.id.login_btn_qq);
		assertEquals("QQ登陆异常", ShadowToast.getTextOfLatestToast());
		click(root(a), R.id.login_btn_alipay);
		start(AlipayAuthCallbackAct.class, next());
		assertEquals("支付宝授权失败", ShadowToast.getTextOfLatestToast());
		click(root(a), R.id.login_btn_weixin);
		assertFalse(a.isFinishing());
		assertNull(MBBNewUserDataCache.getInstance().getUserModel());
	}
}
