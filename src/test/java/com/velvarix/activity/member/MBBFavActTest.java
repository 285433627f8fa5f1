package com.velvarix.activity.member;

import static com.velvarix.activity.MBBItemDetailActTest.next;
import static com.velvarix.activity.MBBItemDetailActTest.until;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;

import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBItemDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MBBFavActTest extends AppTest {

	@Test
	public void listsFavouritesNewestFirstOpensOneAndRemovesTheSelected() {
		login("13800000001", "123456");
		call((MYunRequestCallback<String> cb) -> MYunApi.addCollection(1, 1001, 10011, "t", cb));
		call((MYunRequestCallback<String> cb) -> MYunApi.addCollection(1, 1002, 10021, "t", cb));
		MBBFavAct a = Robolectric.buildActivity(MBBFavAct.class).setup().get();
		GridView grid = ((PullToRefreshGridView) a.findViewById(com.garnoren.common.R.id.gridview)).getRefreshableView();
		until(() -> grid.getChildCount() == 2);
		assertTrue(Screens.texts(grid.getChildAt(0)).contains("碎花连衣裙"));

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent it = next();
		assertEquals(MBBItemDetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(1001, it.getIntExtra("spu", 0));
		assertEquals(10011, it.getIntExtra("sku", 0));

		a.findViewById(R.id.edit).performClick();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		a.findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> server.store().collections.size() == 1);
		assertEquals(10011, server.store().collections.get(0).get("SkuSysNo").getAsInt());
		Screens.runFor(200);
		assertEquals(1, grid.getAdapter().getCount());
	}
}
