package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.velvarix.Screens;
import com.velvarix.ershou.ESTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ESAddressListActTest extends ESTest {

	private Dialog shown;

	private void pick(int row) {
		waitFor(() -> ShadowDialog.getLatestDialog() != shown);
		shown = ShadowDialog.getLatestDialog();
		((ListView) shown.findViewById(R.id.listview)).performItemClick(null, row, 0);
	}

	private static void type(ESAddressDetailAct a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Edit and delete act on the row pressed last, not on the first one pressed; both reach the server. */
	@Test
	public void longPressEditsOrDeletesThatRow() throws Exception {
		login("13800000001", "123456");
		ESAddressListAct a = launch(to(ESAddressListAct.class));
		ListView rows = a.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals("小麦公司 北京市北京市西城区", Screens.texts(rows.getAdapter().getView(0, null, rows)).get(0));
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		dialog().findViewById(R.id.left_button).performClick();
		Intent edit = started();
		assertEquals("1", edit.getStringExtra("id"));

		ESAddressDetailAct d = launch(edit);
		assertEquals("南山区", ((TextView) d.findViewById(R.id.dist_edit)).getText().toString());
		type(d, R.id.name_edit, "麦子");
		d.findViewById(R.id.save).performClick();
		waitFor(() -> "麦子".equals(es().addresses.get(0).get("name").getAsString()));

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		dialog().findViewById(R.id.right_button).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals(1, es().addresses.size());
		assertEquals("麦子", es().addresses.get(0).get("name").getAsString());
	}

	/** A new address takes province, city and district from cascading pickers; the user's first one is the default. */
	@Test
	public void newAddressThroughThePickers() throws Exception {
		login("13800000002", "654321");
		ESAddressDetailAct a = launch(to(ESAddressDetailAct.class));
		a.findViewById(R.id.save).performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.prov_edit).performClick();
		pick(1);
		pick(0);
		pick(0);
		assertEquals("南山区", ((TextView) a.findViewById(R.id.dist_edit)).getText().toString());
		type(a, R.id.detail_addr_edit, "海岸城5号");
		type(a, R.id.name_edit, "云朵");
		type(a, R.id.phone_edit, "13800000002");
		a.findViewById(R.id.save).performClick();
		waitFor(a::isFinishing);
		JsonObject ad = es().addresses.get(2);
		assertEquals("深圳市", ad.get("cityName").getAsString());
		assertEquals(1, ad.get("isDefault").getAsInt());
		assertEquals(ad.get("id").getAsInt(), shadowOf(a).getResultIntent().getIntExtra("addressId", 0));
	}
}
