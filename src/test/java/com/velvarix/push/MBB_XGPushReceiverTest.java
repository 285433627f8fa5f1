package com.velvarix.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velvarix.AppTest;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.ershou.activity.ESOrderDetailAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification, delivered as a broadcast to the receiver the manifest declares. */
public class MBB_XGPushReceiverTest extends AppTest {

	static Intent tap(String customContent) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(app.getPackageName())
				.putExtra("feedback", "clicked").putExtra("title", "麦麦").putExtra("content", "点开看看").putExtra("custom_content", customContent));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void anItemPushOpensTheItem() {
		Intent i = tap("{\"type\":\"detail\",\"sku\":\"10031\"}");
		assertEquals(MBBItemDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals("10031", i.getStringExtra("sku"));
	}

	@Test
	public void aSecondHandOrderPushOpensTheOrder() {
		Intent i = tap("{\"type\":\"shOrderDetail\",\"orderId\":\"4001\",\"role\":\"seller\"}");
		assertEquals(ESOrderDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals("4001", i.getStringExtra("orderId"));
		assertEquals("seller", i.getStringExtra("role"));
	}
}
