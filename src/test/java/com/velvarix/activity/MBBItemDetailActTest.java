package com.velvarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MBBItemDetailActTest extends AppTest {

	@Test
	public void aLoneStringSkuOpensThatProduct() {
		SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("mbb://item?sku=1002"))).setup().get();
		Intent detail = shadowOf(scheme).getNextStartedActivity();
		assertEquals(MBBItemDetailAct.class.getName(), detail.getComponent().getClassName());
		MBBItemDetailAct d = Robolectric.buildActivity(MBBItemDetailAct.class, detail).setup().get();
		View root = d.getWindow().getDecorView();
		for (int i = 0; i < 100 && !Screens.texts(root).contains("碎花连衣裙"); i++) {
			Screens.runFor(100);
		}
		assertTrue(Screens.texts(root).contains("碎花连衣裙"));
	}
}
