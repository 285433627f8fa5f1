package com.velvarix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBActivityAct;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.activity.MBBItemDetailActTest;
import com.velvarix.activity.MBBMainAct;
import com.velvarix.ershou.activity.ESItemDetailAct;
import com.velvarix.ershou.activity.ESOrderDetailAct;
import com.velvarix.others.MBBPushSP;
import com.velvarix.wm.activity.WMIndexAct;
import com.velvarix.wm.activity.WMOrderListAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushManagerTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Delivers XG push's FEEDBACK broadcast as Android does, to the receiver the manifest declares for it. */
	private void deliver(Intent feedback) {
		app.sendBroadcast(feedback.setAction("com.tencent.android.tpush.action.FEEDBACK").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent click(String customContent) {
		deliver(new Intent().putExtra("feedback", "clicked").putExtra("title", "麦包包").putExtra("content", "新消息").putExtra("custom_content", customContent));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aClickedPushOfEachTypeOpensItsScreen() {
		Intent detail = click("{\"type\":\"detail\",\"sku\":\"101\",\"spu\":\"1\",\"push\":\"1\"}");
		assertEquals(MBBItemDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("sku"));
		Intent web = click("{\"type\":\"Activity\",\"linkUrl\":\"http://m.bagstore.example/a.html\"}");
		assertEquals(MBBActivityAct.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.bagstore.example/a.html", web.getStringExtra("url"));
		assertEquals(MBBMainAct.class.getName(), click("{\"type\":\"index\"}").getComponent().getClassName());
		Intent item = click("{\"type\":\"shItem\",\"itemId\":\"7\"}");
		assertEquals(ESItemDetailAct.class.getName(), item.getComponent().getClassName());
		assertEquals("7", item.getStringExtra("itemId"));
		Intent order = click("{\"type\":\"shOrderDetail\",\"orderId\":\"8\",\"role\":\"buyer\"}");
		assertEquals(ESOrderDetailAct.class.getName(), order.getComponent().getClassName());
		assertEquals("8", order.getStringExtra("orderId"));
		assertEquals("buyer", order.getStringExtra("role"));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, order.getFlags());
		assertEquals(WMIndexAct.class.getName(), click("{\"type\":\"wm\"}").getComponent().getClassName());
		assertEquals(WMOrderListAct.class.getName(), click("{\"type\":\"wmOrderList\"}").getComponent().getClassName());
		// an unknown type, or none, opens nothing
		assertNull(click("{\"type\":\"lottery\"}"));
		assertNull(click("{\"linkUrl\":\"http://m.bagstore.example/a.html\"}"));
	}

	@Test
	public void aPushedSkuOpensItsColour() {
		Intent detail = click("{\"type\":\"detail\",\"sku\":\"10012\",\"spu\":\"1001\",\"push\":\"1\"}");
		assertTrue(MBBItemDetailActTest.thumbs(MBBItemDetailActTest.open(detail)).getChildAt(1).isSelected());
	}

	@Test
	public void theRegistrationKeepsTheXGTokenForBinding() {
		MBBPushSP sp = MBBPushSP.getInstance();
		deliver(new Intent().putExtra("feedback", "register").putExtra("token", "xg-token-1"));
		for (int i = 0; i < 50 && sp.getPushIdentify("xg").isEmpty(); i++) {
			Screens.runFor(100);
		}
		assertEquals("xg-token-1", sp.getPushIdentify("xg"));
	}
}
