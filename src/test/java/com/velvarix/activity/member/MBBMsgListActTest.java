package com.velvarix.activity.member;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBMainAct;
import com.velvarix.activity.MBBMsgBoxAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Members;

public class MBBMsgListActTest extends AppTest {

	/** The server's messages of user 1 of that type. */
	private List<JsonObject> messages(String type) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : Members.data(server.store()).getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("uid").getAsInt() == 1 && m.get("type").getAsString().equals(type)) l.add(m);
		}
		return l;
	}

	private static ListView list(Activity act) {
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.listview)).getRefreshableView();
		until(() -> Screens.texts(list).contains("订单已签收"));
		return list;
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void theBoxCountsUnreadMessagesAndTheListReadsThemAndDeletesAll() {
		login("13800000001", "123456");
		Activity box = Robolectric.buildActivity(MBBMsgBoxAct.class).setup().get();
		ListView types = box.findViewById(R.id.listview);
		until(() -> types.getChildCount() == 2);
		// the two unread order messages give the badge
		assertEquals(List.of("订单消息", "2", "发货、签收提醒"), Screens.texts(types.getChildAt(0)));
		types.getChildAt(0).performClick();
		Intent intent = shadowOf(box).getNextStartedActivity();
		assertEquals("order", intent.getStringExtra("messageType"));

		Activity act = Robolectric.buildActivity(MBBMsgListAct.class, intent).setup().get();
		List<String> texts = Screens.texts(list(act));
		assertTrue(texts.indexOf("订单已发货") < texts.indexOf("订单已签收"));
		assertTrue(texts.contains("2024.06.11"));
		until(() -> messages("order").stream().allMatch(m -> m.get("read").getAsInt() == 1));
		assertEquals(View.VISIBLE, act.findViewById(R.id.delete).getVisibility());
		act.findViewById(R.id.delete).performClick();
		confirm();
		until(() -> messages("order").isEmpty());
		assertFalse(Screens.texts(act.findViewById(R.id.listview)).contains("订单已签收"));
		assertEquals(1, messages("promotion").size());
	}

	@Test
	public void tappingAMessageRunsItsActionAndAHoldDeletesOnlyThatMessage() {
		login("13800000001", "123456");
		Intent intent = new Intent().putExtra("messageType", "order").putExtra("title", "订单消息");
		Activity act = Robolectric.buildActivity(MBBMsgListAct.class, intent).setup().get();
		ListView list = list(act);
		// row 0 is the pull-to-refresh header; row 1 the newest message, whose action is {"type":"index"}
		list.performItemClick(null, 1, 0);
		assertEquals(MBBMainAct.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		confirm();
		until(() -> messages("order").size() == 1);
		assertEquals("订单已签收", messages("order").get(0).get("title").getAsString());
	}
}
