package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.A.Model.user.UserModel;
import com.A.api.MYunApi;
import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.activity.member.MBBBindPhoneAct;
import com.velvarix.ershou.ESTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ESUserCenterActTest extends ESTest {

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** A new avatar from the album is uploaded and becomes the head image; the other rows open their pages. */
	@Test
	public void avatarAndRows() throws Exception {
		login("13800000001", "123456");
		ESUserCenterAct a = launch(to(ESUserCenterAct.class).putExtra("headImg", "http://127.0.0.1:50001/img/40.png"));
		a.findViewById(R.id.avatar_layout).performClick();
		pickPhoto(a);
		waitFor(() -> es().uploads.size() == 1 && es().account(1).get("headImage").getAsString().endsWith("/" + es().uploads.keySet().iterator().next() + ".png"));

		Object[][] rows = { { R.id.change_pwd, ESChangePwdAct.class }, { R.id.change_nickname, ESChangeNicknameAct.class },
				{ R.id.bind_phone, MBBBindPhoneAct.class }, { R.id.service_agreement, ESServiceAgreementAct.class } };
		for (Object[] r : rows) {
			a.findViewById((Integer) r[0]).performClick();
			Intent i = started();
			assertEquals(((Class<?>) r[1]).getName(), i.getComponent().getClassName());
		}
	}

	/** The nickname is saved on the server; an empty one is refused. */
	@Test
	public void changeNickname() throws Exception {
		login("13800000001", "123456");
		ESChangeNicknameAct a = launch(to(ESChangeNicknameAct.class).putExtra("nickname", "小麦的闲置"));
		type(a, R.id.nickname_edit, "");
		a.findViewById(R.id.save).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.nickname_edit, "麦田");
		a.findViewById(R.id.save).performClick();
		assertTrue(a.isFinishing());
		waitFor(() -> "麦田".equals(es().account(1).get("nickname").getAsString()));
	}

	/** A confirmed new password replaces the old one on the server when the old one is right: the main login then takes only the new one. */
	@Test
	public void changePassword() throws Exception {
		login("13800000001", "123456");
		ESChangePwdAct a = launch(to(ESChangePwdAct.class));
		type(a, R.id.old_pwd_edit, "123457");
		type(a, R.id.new_pwd_edit, "abcdef");
		type(a, R.id.confirm_pwd_edit, "abcdeg");
		a.findViewById(R.id.save).performClick();
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.confirm_pwd_edit, "abcdef");
		a.findViewById(R.id.save).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		type(a, R.id.old_pwd_edit, "123456");
		a.findViewById(R.id.save).performClick();
		waitFor(a::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("用户名或密码错误", AppTest.<UserModel>call(cb -> MYunApi.login("13800000001", "123456", 0, "", "", "", "test", cb)).failure);
		login("13800000001", "abcdef");
	}

	/** The agreement page loads its web page; the settings page runs with no content of its own. */
	@Test
	public void agreementAndSettings() throws Exception {
		ESServiceAgreementAct a = launch(to(ESServiceAgreementAct.class));
		assertEquals("http://m.shop.example/activity/shtiaoli.html", shadowOf(a.webview).getLastLoadedUrl());
		assertFalse(launch(to(ESSettingAct.class)).isFinishing());
	}
}
