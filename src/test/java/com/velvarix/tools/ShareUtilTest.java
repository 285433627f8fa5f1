package com.velvarix.tools;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBActivityAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sharing through the share dialog and the share SDK stand-in. */
public class ShareUtilTest extends AppTest {

	final List<String> heard = new ArrayList<>();
	final ShareUtil.IShareListener listener = new ShareUtil.IShareListener() {
		public void onSuccess() { heard.add("ok"); }
		public void onFail() { heard.add("fail"); }
		public void onCancel() { heard.add("cancel"); }
	};

	@Test
	public void dialogShowsTheCommissionAndSendsToTheChosenPlatform() {
		Activity a = Robolectric.setupActivity(MBBActivityAct.class);
		ShareUtil.getInstance().shareWithCommission(a, "T", "C", "http://m.shop.example/i.jpg", "http://m.shop.example/a", "itemList", listener, 3.5);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(R.id.title)).getText().toString().contains("￥3.50"));
		d.findViewById(R.id.weixin).performClick();
		assertFalse(d.isShowing());
		assertTrue(Screens.until(() -> heard.equals(List.of("ok"))));
	}

	@Test
	public void directShareTakesOnlyKnownPlatformsAndTheLinkCarriesTheUser() {
		Activity a = Robolectric.setupActivity(MBBActivityAct.class);
		ShareUtil.getInstance().sharePlatform(a, "mbb://share/qzone?title=T&imageUrl=http://m.shop.example/i.jpg&linkUrl=http://m.shop.example/a");
		assertNull(ShadowToast.getTextOfLatestToast());
		ShareUtil.getInstance().sharePlatform(a, "mbb://share/SMS?title=T&imageUrl=http://m.shop.example/i.jpg&linkUrl=http://m.shop.example/a");
		assertTrue(Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("sms", server.store().shares.get(0).get("media_type").getAsString());
		// an encoded link keeps its own query
		ShareUtil.getInstance().sharePlatform(a, "mbb://share/SMS?title=T&linkUrl=http%3A%2F%2Fm.shop.example%2Fa%3Fx%3D1%26y%3D2");
		assertTrue(Screens.until(() -> server.store().shares.size() == 2));
		assertEquals("http://m.shop.example/a?x=1&y=2", server.store().shares.get(1).get("link").getAsString());

		login("13800000001", "123456");
		// the user id as the Mapi login keeps it (UserInfoUtil.saveUserSession)
		SharedPreferencesUtil.getInstance().getUserSP().edit().putString("userId", "1").commit();
		ShareUtil.getInstance().shareAndNotify(a, "T", "C", "http://m.shop.example/i.jpg", "http://m.shop.example/a?x=1", "activity");
		ShadowDialog.getLatestDialog().findViewById(R.id.copy).performClick();
		ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://m.shop.example/a?x=1&_w=1", cb.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
