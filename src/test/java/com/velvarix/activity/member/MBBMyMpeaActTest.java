package com.velvarix.activity.member;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonParser;
import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MBBMyMpeaActTest extends AppTest {

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBalanceAndPagesThroughTheRecordsOfEachTab() {
		for (int n = 1; n <= 24; n++) {
			server.store().points.add(JsonParser.parseString(String.format(
					"{CustomerNo:1,Status:0,ChangePointsValue:1,CreateTime:'2024-04-%02d 10:00:00',Memo:'签到'}", n)).getAsJsonObject());
		}
		login("13800000001", "123456");
		Activity act = Robolectric.buildActivity(MBBMyMpeaAct.class).setup().get();
		ListView list = act.findViewById(R.id.listview);
		// header view + section header + 20 records of the first page
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		assertEquals("124", text(act, R.id.mpea_count));
		assertEquals("冻结麦豆：30", text(act, R.id.mpea_freeze));
		list.setSelection(21);
		until(() -> list.getAdapter().getCount() == 27);
		assertEquals("共25条记录", text(act, R.id.record_count));

		list.setSelection(1);
		Screens.runFor(200);
		list.findViewById(R.id.freeze_history).performClick();
		until(() -> list.getAdapter().getCount() == 3);
		until(() -> Screens.texts(list).contains("活动奖励(冻结中)"));
		assertEquals("共1条记录", text(act, R.id.record_count));
	}

	@Test
	public void aUserWithoutBeansGetsTheStrategyInsteadOfTheList() {
		login("13800000002", "654321");
		Activity act = Robolectric.buildActivity(MBBMyMpeaAct.class).setup().get();
		until(() -> act.findViewById(R.id.list_container).getVisibility() == View.GONE);
		// a second header and the strategy view join the back button, the list and the count
		assertEquals(5, ((ViewGroup) act.findViewById(R.id.root_layout)).getChildCount());
	}
}
