package com.velvarix.others;

import static org.junit.Assert.*;

import com.velvarix.entity.ItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseRecordDbHelperTest {

	@Test
	public void keepsOneRowPerItemAndOnlyTheLatestTwenty() {
		BrowseRecordDbHelper db = new BrowseRecordDbHelper(RuntimeEnvironment.getApplication(), 1);
		db.insertProductInfo("1", "u", "9", "a'b");
		db.insertProductInfo("1", "u", "9", "a'b");
		assertEquals(1, db.searchAllData().size());
		for (int n = 2; n <= 21; n++) db.insertProductInfo(String.valueOf(n), "u", "9", "i" + n);
		List<ItemBean> all = db.searchAllData();
		assertEquals(20, all.size());
		assertEquals("2", all.get(0).getItemId());
		assertEquals("i21", all.get(19).getItemName());
	}
}
