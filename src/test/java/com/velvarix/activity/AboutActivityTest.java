package com.velvarix.activity;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.tools.SystemConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class AboutActivityTest extends AppTest {

	@Test
	public void showsTheVersionClearsTheCacheAndFiveQuickTapsOpenTheTestPage() throws Exception {
		Activity act = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("麦包包 For Android 版本号:" + SystemConstant.getClientVerName(), ((TextView) act.findViewById(R.id.version)).getText().toString());
		File cached = new File(act.getCacheDir(), "img.png");
		assertTrue(cached.createNewFile());
		act.findViewById(R.id.about_cleancache_btn).performClick();
		assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
		assertEquals(0, act.getCacheDir().list().length);
		for (int n = 0; n < 5; n++) act.findViewById(R.id.aboutlogo).performClick();
		until(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals(MBBActivityAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
