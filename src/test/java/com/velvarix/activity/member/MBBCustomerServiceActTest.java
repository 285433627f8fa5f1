package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.activity.product.OnlineConsultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MBBCustomerServiceActTest extends AppTest {

	@Test
	public void offersOnlineChatPhoneAndMail() {
		Activity act = Robolectric.buildActivity(MBBCustomerServiceAct.class).setup().get();
		act.findViewById(R.id.online).performClick();
		assertEquals(OnlineConsultActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		act.findViewById(R.id.phone).performClick();
		Intent call = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
		act.findViewById(R.id.email).performClick();
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals("mailto:service@shop.example", mail.getDataString());
		assertEquals("Android客户端用户反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
