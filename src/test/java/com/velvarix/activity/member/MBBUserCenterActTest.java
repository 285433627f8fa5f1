package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.A.cache.MBBNewUserDataCache;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;
import com.velvarix.storage.disk.MBBUserSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MBBUserCenterActTest extends AccountTest {

	private MBBUserCenterAct centre;
	private Intent toNickname;

	private MBBChangeNicknameAct nicknameScreen(String nickname) {
		login("13800000001", "123456");
		centre = start(MBBUserCenterAct.class, new Intent().putExtra("nickname", "小麦"));
		click(root(centre), R.id.change_nickname);
		toNickname = next();
		MBBChangeNicknameAct c = start(MBBChangeNicknameAct.class, toNickname);
		assertEquals("小麦", ((TextView) c.findViewById(R.id.nickname_edit)).getText().toString());
		type(root(c), R.id.nickname_edit, nickname);
		click(root(c), R.id.commit);
		return c;
	}

	@Test
	public void aChangedNicknameReachesServerCacheDiskAndTheUserCentre() {
		MBBChangeNicknameAct c = nicknameScreen("麦子hi");
		until(c::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals("麦子hi", server.store().users.get(1).get("NickName").getAsString());
		assertEquals("麦子hi", MBBNewUserDataCache.getInstance().getUserModel().getNickName());
		until(() -> "麦子hi".equals(new MBBUserSP(AppContext.getInstance()).getUserModel().getNickName()));
		shadowOf(centre).receiveResult(toNickname, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		assertEquals("麦子hi", ((TextView) centre.findViewById(R.id.nickname)).getText().toString());
	}

	@Test
	public void tooShortAndTooLongNicknamesAreRefused() {
		MBBChangeNicknameAct c = nicknameScreen("麦a");
		assertEquals("昵称太短了哦", ShadowToast.getTextOfLatestToast());
		type(root(c), R.id.nickname_edit, "麦子麦子麦子麦子麦子麦子麦子麦子麦子麦子a");
		click(root(c), R.id.commit);
		assertEquals("昵称太长了哦", ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());
		assertEquals("小麦", server.store().users.get(1).get("NickName").getAsString());
	}
}
