package com.velvarix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.entity.MBBCategoryItemBean;
import com.velvarix.entity.MBBTuanBean;
import com.velvarix.form.ItemListForm;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MapiServiceTest extends AppTest {

	/** The item list asks the server for the SKUs by page and keeps the answer for the next cache-first read. */
	@Test
	public void itemListIsRequestedAndCached() {
		ItemListForm form = new ItemListForm();
		form.setItemIds("10011,10021,10031");
		List<String> got = new ArrayList<>();
		int[] count = new int[1];
		MapiService.getInstance().getItemList(form, 2, 2, (list, n) -> {
			for (MBBCategoryItemBean b : list) got.add(b.getItemName());
			count[0] = n;
		}, false);
		for (int i = 0; i < 100 && got.isEmpty(); i++) Screens.runFor(100);
		assertEquals(List.of("帆布双肩包"), got);
		assertEquals(3, count[0]);
		Screens.runFor(300);
		got.clear();
		MapiService.getInstance().getItemList(form, 2, 2, (list, n) -> got.add(list.get(0).getItemName()), true);
		for (int i = 0; i < 100 && got.size() < 2; i++) Screens.runFor(100);
		assertEquals(List.of("帆布双肩包", "帆布双肩包"), got);
	}

	/** The group-buying list comes from the server: its end time and its items' pictures. */
	@Test
	public void tuanListIsRequested() {
		MBBTuanBean[] got = new MBBTuanBean[1];
		MapiService.getInstance().getTuanList(t -> got[0] = t);
		for (int i = 0; i < 100 && got[0] == null; i++) Screens.runFor(100);
		assertEquals(2099 - 1900, got[0].getTuan().getEndTime().getYear());
		assertEquals(2, got[0].getTuanItems().size());
		assertTrue(got[0].getTuanItems().get(0).getImageUrl().endsWith("/img/1.png"));
	}
}
