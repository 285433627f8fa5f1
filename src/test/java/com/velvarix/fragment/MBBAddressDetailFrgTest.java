package com.velvarix.fragment;

import static com.velvarix.activity.member.Pages.pick;
import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.velvarix.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MBBAddressDetailFrgTest extends AppTest {

	private static void pickNext(Dialog shown, String name) {
		until(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
		pick(name);
	}

	@Test
	public void regionsComeFromTheServerAndSaveAddsTheAddress() {
		login("13800000002", "654321");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MBBAddressDetailFrg frg = new MBBAddressDetailFrg();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		pickNext(null, "广东省");
		pickNext(ShadowDialog.getLatestDialog(), "深圳市");
		pickNext(ShadowDialog.getLatestDialog(), "南山区");
		((EditText) host.findViewById(R.id.detail_addr_edit)).setText("科技园1号");
		((EditText) host.findViewById(R.id.name_edit)).setText("李四");
		((EditText) host.findViewById(R.id.phone_edit)).setText("13900000002");
		boolean[] saved = { false };
		frg.saveAddress(o -> saved[0] = true);
		until(() -> saved[0]);
		JsonObject a = server.store().addresses.values().stream().filter(x -> x.get("CustomerNo").getAsInt() == 2).findFirst().get();
		assertEquals("440000-440300-440305", a.get("PCDCode").getAsString());
		assertEquals("广东省-深圳市-南山区", a.get("PCDDescription").getAsString());
		assertEquals("13900000002", a.get("ReceiverCellPhone").getAsString());
	}
}
