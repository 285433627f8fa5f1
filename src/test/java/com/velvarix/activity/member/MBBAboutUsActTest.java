package com.velvarix.activity.member;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.tools.SystemConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MBBAboutUsActTest extends AppTest {

	@Test
	public void showsTheVersionAndFiveQuickTapsOnTheIconOpenTheTestPage() {
		Activity act = Robolectric.buildActivity(MBBAboutUsAct.class).setup().get();
		assertEquals("版本：" + SystemConstant.getClientVerName(), ((TextView) act.findViewById(R.id.version)).getText().toString());
		for (int n = 0; n < 5; n++) act.findViewById(R.id.icon).performClick();
		until(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent page = shadowOf(act).getNextStartedActivity();
		assertEquals("http://m.shop.example/a-apptest.html", page.getStringExtra("url"));
	}
}
