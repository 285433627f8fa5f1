package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.A.Model.user.UserModel;
import com.A.cache.MBBNewUserDataCache;
import com.baidu.cloudsdk.social.oauth.SocialOAuthActivity;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;
import com.britenix.android.velvarix.wxapi.WXEntryActivity;
import com.velvarix.auth.AlipayAuthCallbackAct;
import com.velvarix.fragment.MBBMineFrgTest;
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

	/**
	 * From the mine tab, taps a sign-in button twice (the second time on a new login screen); the screen that the
	 * platform answers with, if any, is launched as Android would. Each time the bind-phone screen opens and the same
	 * new user, the platform's one account, is logged in; the tab shows them.
	 */
	private void signsInTwice(int button, Class<? extends Activity> answer, String nickname) {
		View mine = MBBMineFrgTest.mineTab();
		int users = server.store().users.size();
		int[] ids = new int[2];
		for (int n = 0; n < 2; n++) {
			UserLoginActivity a = start(UserLoginActivity.class, n == 0 ? opened(mine, R.id.login_register_btn) : null);
			click(root(a), button);
			if (answer != null) {
				start(answer, opened(null, 0));
			}
			until(a::isFinishing);
			assertEquals(MBBBindPhoneAct.class.getName(), next().getComponent().getClassName());
			ids[n] = MBBNewUserDataCache.getInstance().getUserModel().getSysNo();
		}
		assertEquals(ids[0], ids[1]);
		assertEquals(users + 1, server.store().users.size());
		until(() -> mine.findViewById(R.id.userinfo_layout).getVisibility() == View.VISIBLE);
		assertEquals(nickname, ((TextView) mine.findViewById(R.id.nickname)).getText().toString());
	}

	/** Clicks the view (if any) and waits for the activity that the app then starts. */
	private static Intent opened(View root, int id) {
		if (root != null) {
			click(root, id);
		}
		Intent[] i = new Intent[1];
		until(() -> (i[0] = next()) != null);
		return i[0];
	}

	@Test
	public void qqSignsInItsUser() {
		signsInTwice(R.id.login_btn_qq, null, "企鹅用户");
	}

	@Test
	public void weixinSignsInItsUser() {
		signsInTwice(R.id.login_btn_weixin, WXEntryActivity.class, "微信用户");
	}

	@Test
	public void alipaySignsInItsUser() {
		signsInTwice(R.id.login_btn_alipay, AlipayAuthCallbackAct.class, "支付宝用户");
	}

	@Test
	public void sinaWeiboSignsInItsUser() {
		// the app hides this button above API 20; its listener is tapped as it stands
		signsInTwice(R.id.login_btn_sina, SocialOAuthActivity.class, "微博用户");
	}
}
