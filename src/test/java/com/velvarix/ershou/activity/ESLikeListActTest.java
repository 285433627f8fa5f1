package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.velvarix.Screens;
import com.velvarix.ershou.ESTest;
import com.velvarix.ershou.view.OrderItemView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ESLikeListActTest extends ESTest {

	/** The list holds the items I like; a row opens its item, "cancel like" takes the like back on the server. */
	@Test
	public void likedItemsAndUnlike() {
		login("13800000001", "123456");
		ESLikeListAct a = Robolectric.buildActivity(ESLikeListAct.class).setup().get();
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		OrderItemView row = (OrderItemView) list.getAdapter().getView(0, null, list);
		assertTrue(Screens.texts(row).contains("PU双肩包 只背过两次"));
		row.performClick();
		Intent i = started();
		assertEquals(ESItemDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("itemId"));

		row.getCancelLike().performClick();
		assertEquals(0, list.getAdapter().getCount());
		waitFor(() -> es().loves.stream().noneMatch(l -> l.get("userId").getAsInt() == 1));
	}
}
