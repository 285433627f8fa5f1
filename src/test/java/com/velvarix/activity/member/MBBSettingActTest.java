package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.A.Model.net.MYunUserDataCache;
import com.A.cache.MBBNewUserDataCache;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;
import com.velvarix.Screens;
import com.velvarix.fragment.MBBMineFrgTest;
import com.velvarix.others.MBBSettingSP;
import com.velvarix.storage.disk.MBBUserSP;
import com.velvarix.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MBBSettingActTest extends AccountTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.runFor(100);
	}

	@Test
	public void cacheSizeAndCleaningPushSwitchAboutUsAndLogoutBackToTheMineTab() throws Exception {
		File cached = new File(AppContext.getInstance().getCacheDir(), "img/a.png");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[1572864]);
		}
		login("13800000001", "123456");
		new MBBUserSP(AppContext.getInstance()).saveUserModel(MBBNewUserDataCache.getInstance().getUserModel());
		// a user kept by an older version, which MBBUserSP still reads
		SharedPreferencesUtil.getInstance().getUserSP().edit().putString("APP_LOGIN", "{\"SysNo\":1}").commit();
		View mine = MBBMineFrgTest.mineTab();
		click(mine, R.id.setting);
		MBBSettingAct a = start(MBBSettingAct.class, next());
		View v = root(a);
		assertEquals("1.5M", text(v, R.id.cache_size));
		click(v, R.id.clean_cache);
		confirm();
		until(() -> "0M".equals(text(v, R.id.cache_size)));
		assertFalse(cached.exists());

		click(v, R.id.push_check);
		assertFalse(MBBSettingSP.getInstance().isPushEnable());
		assertEquals("MBBAboutUsAct", opens(v, R.id.about_us));

		click(v, R.id.log_out);
		confirm();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.login_register_layout).getVisibility());
		assertNull(MBBNewUserDataCache.getInstance().getUserModel());
		assertNull(new MBBUserSP(AppContext.getInstance()).getUserModel());
		assertEquals("", MYunUserDataCache.getInstance().getToken());
		assertFalse(AppContext.getInstance().isLogin());
		assertTrue(a.isFinishing());
		assertEquals(View.GONE, root(start(MBBSettingAct.class, null)).findViewById(R.id.logout_layout).getVisibility());
	}
}
