package com.velvarix.activity.member;

import static com.velvarix.activity.MBBItemDetailActTest.next;
import static com.velvarix.activity.MBBItemDetailActTest.open;
import static com.velvarix.activity.MBBItemDetailActTest.until;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.entity.ItemBean;
import com.velvarix.others.BrowseRecordDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MBBBrowseRecordActTest extends AppTest {

	@Test
	public void openedItemsAreListedNewestFirstAndCanBeCleared() {
		open(1001, 10012);
		until(() -> new BrowseRecordDbHelper(RuntimeEnvironment.getApplication(), 1).searchAllData().size() == 1);
		open(1003, 10031);
		until(() -> new BrowseRecordDbHelper(RuntimeEnvironment.getApplication(), 1).searchAllData().size() == 2);

		MBBBrowseRecordAct a = Robolectric.buildActivity(MBBBrowseRecordAct.class).setup().get();
		GridView grid = a.findViewById(com.garnoren.common.R.id.gridview);
		until(() -> grid.getChildCount() == 2);
		assertTrue(Screens.texts(grid.getChildAt(0)).contains("帆布双肩包"));
		assertTrue(Screens.texts(grid.getChildAt(1)).contains("纯棉圆领T恤"));
		// a row sends its recorded SKU number: the page shows that product
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		assertTrue(Screens.texts(open(next()).findViewById(R.id.item_title)).contains("纯棉圆领T恤"));

		a.findViewById(R.id.clean).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> a.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, grid.getVisibility());
		assertTrue(new BrowseRecordDbHelper(a, 1).searchAllData().isEmpty());

		// twenty are kept: the 21st pushes out the oldest
		BrowseRecordDbHelper db = new BrowseRecordDbHelper(a, 1);
		for (int id = 21; id >= 1; id--) db.insertProductInfo(String.valueOf(id), "", "1", "p" + id);
		List<String> ids = new ArrayList<>();
		for (ItemBean i : db.searchAllData()) ids.add(i.getItemId());
		assertEquals(20, ids.size());
		assertFalse(ids.contains("21"));
	}
}
