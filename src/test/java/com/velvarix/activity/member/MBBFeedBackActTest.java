package com.velvarix.activity.member;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Members;

public class MBBFeedBackActTest extends AppTest {

	private Activity open(String advise, String phone) {
		Activity act = Robolectric.buildActivity(MBBFeedBackAct.class).setup().get();
		((EditText) act.findViewById(R.id.advise_edit)).setText(advise);
		((EditText) act.findViewById(R.id.phone_edit)).setText(phone);
		act.findViewById(R.id.commit).performClick();
		return act;
	}

	private JsonArray feedbacks() {
		return Members.data(server.store()).getAsJsonArray("feedbacks");
	}

	@Test
	public void feedbackReachesTheServerAndTheAnswerStopsTheTimeout() {
		login("13800000001", "123456");
		Activity act = open("希望多上新品", "13800000001");
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		JsonObject f = feedbacks().get(0).getAsJsonObject();
		assertEquals("希望多上新品", f.get("advise").getAsString());
		assertEquals("13800000001", f.get("phone").getAsString());
		assertEquals(1, f.get("uid").getAsInt());
		assertEquals("", ((EditText) act.findViewById(R.id.advise_edit)).getText().toString());
		// the 15 s countdown was cancelled by the answer
		Screens.runFor(16000);
		assertNotEquals("请求超时，请重试", ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(act::isFinishing);
		assertEquals(2, shadowOf(act).getResultCode());
	}

	@Test
	public void emptyTooLongOrWrongPhoneFeedbackIsNotSent() {
		Activity act = open("", "");
		assertTrue(act.findViewById(R.id.commit).isEnabled());
		open(new String(new char[129]).replace('\0', '好'), "");
		assertEquals("内容太长，请控制在256个字节以内", ShadowToast.getTextOfLatestToast());
		open("好", "12345");
		assertEquals("您输入的手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		Screens.runFor(500);
		assertEquals(0, feedbacks().size());
	}
}
