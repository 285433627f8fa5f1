package com.velvarix.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.A.Model.search.SearchRequestModel;
import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBMainActV2;
import com.velvarix.activity.product.CategoriesGridActivity;
import com.velvarix.others.JsonHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class PlaqueAdDialogTest extends AppTest {

	/** 70 s after the start the two-tab main shows the "app_chaping_ad" ad; tapping it opens the ad's category and closes it. */
	@Test
	public void plaqueAdShowsAndOpensItsCategory() {
		Robolectric.buildActivity(MBBMainActV2.class).setup();
		Screens.runFor(400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PlaqueAdDialog); i++) Screens.runFor(100);
		PlaqueAdDialog dialog = (PlaqueAdDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ad_img).performClick();
		assertFalse(dialog.isShowing());
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CategoriesGridActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("[13]", JsonHelp.json2Bean(open.getStringExtra("obj"), SearchRequestModel.class).getCategory().toString());
	}
}
