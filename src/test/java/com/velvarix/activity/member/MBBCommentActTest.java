package com.velvarix.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.velvarix.OrderTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MBBCommentActTest extends OrderTest {

	@Test
	public void reviewingADeliveredOrderFromItsDetailFilesTheCommentOnTheServer() {
		login("13800000001", "123456");
		Activity detail = MBBOrderDetailActTest.open(900002);
		((ViewGroup) detail.findViewById(R.id.btn_container)).getChildAt(1).performClick();
		Intent review = nextStarted();
		assertEquals(MBBCommentAct.class.getName(), review.getComponent().getClassName());
		Activity act = Robolectric.buildActivity(MBBCommentAct.class, review).setup().get();
		ViewGroup item = (ViewGroup) ((ViewGroup) act.findViewById(R.id.container)).getChildAt(0);
		assertTrue(Screens.texts(item).contains("纯棉圆领T恤 白色"));

		// no star given: nothing is sent
		act.findViewById(R.id.commit).performClick();
		assertEquals("至少填写一项评分", ShadowToast.getTextOfLatestToast());
		assertEquals(0, order(900002).get("CommentStatus").getAsInt());

		((ViewGroup) item.findViewById(R.id.star_layout)).getChildAt(3).performClick();
		((EditText) item.findViewById(R.id.comment_edit)).setText("很合身");
		act.findViewById(R.id.commit).performClick();
		assertTrue(until(act::isFinishing));
		assertEquals(10, order(900002).get("CommentStatus").getAsInt());
		JsonObject c = server.store().comments.get(server.store().comments.size() - 1);
		assertEquals("很合身", c.get("CommentContent").getAsString());
		assertEquals("4", c.getAsJsonArray("CommentDetails").get(0).getAsJsonObject().get("CommentValue").getAsString());
	}
}
