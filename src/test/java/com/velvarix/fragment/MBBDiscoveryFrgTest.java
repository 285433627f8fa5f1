package com.velvarix.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBAntiLostAct;
import com.velvarix.activity.MBBChooseAct;
import com.velvarix.activity.MBBMainAct;
import com.velvarix.activity.MBBQRScanAct;
import com.velvarix.oneyuan.activity.OYMainAct;
import com.velvarix.wm.activity.WMGuideAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MBBDiscoveryFrgTest extends AppTest {

	/** The discovery tab loads its tool ads when first shown, after the scan entry; the entries open their screens or parts. */
	@Test
	public void adsAndScanEntry() {
		MBBMainAct main = Robolectric.buildActivity(MBBMainAct.class).setup().get();
		Screens.runFor(400);
		main.findViewById(R.id.discovery_tab).performClick();
		ViewGroup tools = main.findViewById(R.id.tools_container);
		Screens.until(() -> Screens.texts(tools).size() == 6);
		assertEquals(Arrays.asList("扫一扫", "物流查询", "选包中心", "1元夺包", "网盟", "智能挂件"), Screens.texts(tools));
		assertEquals(View.VISIBLE, main.findViewById(R.id.wm_layout).getVisibility());
		assertEquals("分享赚钱", ((TextView) main.findViewById(R.id.wm_title)).getText().toString());

		ViewGroup row = (ViewGroup) tools.getChildAt(0);
		row.getChildAt(0).performClick();
		assertEquals(MBBQRScanAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		row.getChildAt(2).performClick();
		assertEquals(MBBChooseAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// the function ads that reach the lottery, the micro-shop (its guide, the first time) and the anti-lost tag
		row.getChildAt(3).performClick();
		assertEquals(OYMainAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		row = (ViewGroup) tools.getChildAt(1);
		row.getChildAt(0).performClick();
		assertEquals(WMGuideAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		row.getChildAt(1).performClick();
		assertEquals(MBBAntiLostAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
