package com.velvarix.activity.member;

import static com.velvarix.activity.member.Pages.pick;
import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBAddressManagementAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MBBAddressDetailActTest extends AppTest {

	private static Activity open(Intent intent) {
		return Robolectric.buildActivity(MBBAddressDetailAct.class, intent).setup().get();
	}

	private static void fill(Activity act, String detail, String name, String phone) {
		((EditText) act.findViewById(R.id.add_det_detailaddress_txt)).setText(detail);
		((EditText) act.findViewById(R.id.add_det_name_txt)).setText(name);
		((EditText) act.findViewById(R.id.add_det_tel_txt)).setText(phone);
	}

	private static void save(Activity act) {
		act.findViewById(R.id.add_det_save).performClick();
		until(act::isFinishing);
		assertEquals(2, shadowOf(act).getResultCode());
	}

	private List<JsonObject> addresses(int uid) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : server.store().addresses.values()) if (a.get("CustomerNo").getAsInt() == uid) l.add(a);
		return l;
	}

	@Test
	public void newAddressIsPickedFromProvinceToDistrictAndSaved() {
		login("13800000002", "654321");
		Activity act = open(null);
		for (String p : new String[] { "广东省", "深圳市", "南山区" }) pick(p);
		fill(act, "科技园1号", "李四", "13900000002");
		save(act);
		JsonObject a = addresses(2).get(0);
		assertEquals("440000-440300-440305", a.get("PCDCode").getAsString());
		assertEquals("广东省-深圳市-南山区", a.get("PCDDescription").getAsString());
		assertEquals("李四", a.get("ReceiverName").getAsString());
		assertEquals("科技园1号", a.get("Address").getAsString());
	}

	@Test
	public void editFromTheListChangesTheAddressInPlace() {
		login("13800000001", "123456");
		Activity list = Robolectric.buildActivity(MBBAddressManagementAct.class).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		until(() -> Screens.texts(lv).contains("张三"));
		lv.findViewById(R.id.add_edit).performClick();
		Activity act = open(shadowOf(list).getNextStartedActivity());
		assertEquals("东长安街1号", ((EditText) act.findViewById(R.id.add_det_detailaddress_txt)).getText().toString());
		((EditText) act.findViewById(R.id.add_det_detailaddress_txt)).setText("西长安街2号"); // typed before the pick, kept
		act.findViewById(R.id.add_det_district_linear).performClick();
		pick("西城区");
		((EditText) act.findViewById(R.id.add_det_name_txt)).setText("王五");
		save(act);
		JsonObject a = server.store().addresses.get(1);
		assertEquals("王五", a.get("ReceiverName").getAsString());
		assertEquals("北京市-北京市-西城区", a.get("PCDDescription").getAsString());
		assertEquals("西长安街2号", a.get("Address").getAsString());
		assertEquals(1, addresses(1).size());
	}

	@Test
	public void fieldsAreCheckedInScreenOrderAndNothingIsSentUntilAllHold() {
		login("13800000002", "654321");
		Activity act = open(null);
		String[] toasts = { "请选择省份", "请选择城市", "请选择区域", "请填写详细地址", "请填写收货人", "请填写正确手机号" };
		for (int step = 0; step < toasts.length; step++) {
			if (step == 1) pick("北京市");
			if (step == 2) pick("北京市");
			if (step == 3) pick("东城区");
			if (step == 4) fill(act, "长街2号", "", "");
			if (step == 5) fill(act, "长街2号", "赵六", "1380000");
			act.findViewById(R.id.add_det_save).performClick();
			assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
		}
		Screens.runFor(300);
		assertFalse(act.isFinishing());
		assertEquals(0, addresses(2).size());
	}

	@Test
	public void theFirstAddressOfAUserIsTheDefaultAndLaterOnesAreNot() {
		login("13800000002", "654321");
		for (String name : new String[] { "甲", "乙" }) {
			Activity act = open(null);
			for (String p : new String[] { "北京市", "北京市", "东城区" }) pick(p);
			fill(act, "长街2号", name, "13900000002");
			save(act);
		}
		List<JsonObject> l = addresses(2);
		assertEquals(1, l.get(0).get("IsDefault").getAsInt());
		assertEquals(0, l.get(1).get("IsDefault").getAsInt());
	}
}
