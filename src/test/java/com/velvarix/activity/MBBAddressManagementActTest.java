package com.velvarix.activity;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.A.Model.Customer.CustomerReceiveAddress;
import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.others.JsonHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MBBAddressManagementActTest extends AppTest {

	private ListView open(Intent intent) {
		login("13800000001", "123456");
		Activity act = Robolectric.buildActivity(MBBAddressManagementAct.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		until(() -> Screens.texts(list).contains("张三"));
		return list;
	}

	@Test
	public void listsTheAddressesAndDeletesOneAfterConfirming() {
		ListView list = open(null);
		assertTrue(Screens.texts(list).contains("北京市-北京市-东城区-东长安街1号"));
		list.findViewById(R.id.add_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		until(() -> server.store().addresses.isEmpty());
		until(() -> !Screens.texts(list).contains("张三"));
	}

	@Test
	public void selectModeHidesEditingAndReturnsTheTappedAddressAsData() {
		ListView list = open(new Intent().putExtra(MBBAddressManagementAct.IsSelectType, true));
		Activity act = (Activity) list.getContext();
		assertEquals(View.GONE, act.findViewById(R.id.add_address_btn).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.add_delete).getVisibility());
		list.performItemClick(null, 1, 0);
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		CustomerReceiveAddress a = JsonHelp.json2Bean(shadowOf(act).getResultIntent().getStringExtra("data"), CustomerReceiveAddress.class);
		assertEquals(1, a.getSysNo());
		assertFalse(server.store().addresses.isEmpty());
	}
}
