package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.velvarix.Screens;
import com.velvarix.ershou.ESTest;
import com.velvarix.ershou.storage.cache.ESUserAccountCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ESOrderCheckActTest extends ESTest {

	private static ESOrderCheckAct checkout(int item, int price) throws Exception {
		return launch(to(ESOrderCheckAct.class).putExtra("itemId", item).putExtra("price", price).putExtra("content", "包").putExtra("imgUrl", "http://127.0.0.1:50001/img/82.png"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JsonObject lastOrder() {
		return es().orders.get(es().orders.size() - 1);
	}

	/** The balance covers the price: paying to the address picked from the list makes a paid order, sells the item, then the bought list. */
	@Test
	public void paysWithBalance() throws Exception {
		login("13800000001", "123456");
		ESOrderCheckAct a = checkout(2, 59);
		waitFor(() -> "￥0".equals(text(a, R.id.price_to_pay)) && !text(a, R.id.name_phone).isEmpty());
		assertEquals("小麦 13800000001", text(a, R.id.name_phone));
		assertEquals("￥120", text(a, R.id.balance));
		((CheckBox) a.findViewById(R.id.use_balance)).setChecked(false);
		assertEquals("￥59", text(a, R.id.price_to_pay));
		((CheckBox) a.findViewById(R.id.use_balance)).setChecked(true);

		a.findViewById(R.id.receiver_info).performClick();
		Intent toList = started();
		ESAddressListAct l = launch(toList);
		ListView rows = l.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null);
		rows.performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(toList, Activity.RESULT_OK, shadowOf(l).getResultIntent());
		assertEquals("北京市北京市西城区金融街3号", text(a, R.id.address));

		a.findViewById(R.id.pay).performClick();
		waitFor(() -> es().orders.size() == 2);
		JsonObject o = lastOrder();
		assertEquals("WAIT_SEND", o.get("status").getAsString());
		assertEquals("金融街3号", o.get("receiveAddr").getAsString());
		assertEquals(61.5, es().account(1).get("normalAmount").getAsDouble(), 0.001);
		assertEquals(0, es().items.get(2).get("isOnsale").getAsInt());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		dialog().findViewById(R.id.right_button).performClick();
		waitFor(a::isFinishing);
		Intent i = started();
		assertEquals(ESOrderListAct.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("type", 0));
		ListView bought = ((ESOrderListAct) launch(i)).findViewById(R.id.listview);
		waitFor(() -> bought.getAdapter() != null);
		assertTrue(Screens.texts(bought.getAdapter().getView(0, null, bought)).contains("PU双肩包 只背过两次"));
	}

	/** Short of balance the rest goes to Alipay, which here answers unpaid: the order stays unpaid and the item on sale. */
	@Test
	public void alipayLeavesTheOrderUnpaid() throws Exception {
		login("13800000001", "123456");
		ESOrderCheckAct a = checkout(1, 299);
		waitFor(() -> "￥179".equals(text(a, R.id.price_to_pay)) && !text(a, R.id.name_phone).isEmpty());
		a.findViewById(R.id.pay).performClick();
		waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("UNPAY", lastOrder().get("status").getAsString());
		assertEquals(1, es().items.get(1).get("isOnsale").getAsInt());
		assertEquals(120.5, es().account(1).get("normalAmount").getAsDouble(), 0.001);
	}

	/** Without a default address the address form opens and paying asks for one; a balance of null counts as none. */
	@Test
	public void noAddressAndNoBalance() throws Exception {
		login("13800000002", "654321");
		es().account(2).add("normalAmount", JsonNull.INSTANCE);
		ESOrderCheckAct a = checkout(3, 35);
		waitFor(() -> ESUserAccountCache.getInstance().getEsUserAccountBean() != null && shadowOf(a).peekNextStartedActivityForResult() != null);
		assertEquals(ESAddressDetailAct.class.getName(), started().getComponent().getClassName());
		assertEquals("￥0", text(a, R.id.balance));
		assertEquals("￥35", text(a, R.id.price_to_pay));
		a.findViewById(R.id.pay).performClick();
		assertEquals("请输入收货信息", ShadowToast.getTextOfLatestToast());
		assertTrue(es().orders.size() == 1);
	}
}
