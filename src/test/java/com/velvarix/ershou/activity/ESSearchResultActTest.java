package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.velvarix.ershou.ESTest;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.model.ItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ESSearchResultActTest extends ESTest {

	private List<String> search(Intent i, String title) {
		ESSearchResultAct a = Robolectric.buildActivity(ESSearchResultAct.class, i).setup().get();
		assertEquals(title, ((TextView) a.findViewById(R.id.title)).getText().toString());
		List<ESItemBean> items = ItemModel.getInstance().getEsSearchItems();
		waitFor(() -> !items.isEmpty());
		List<String> out = new ArrayList<>();
		for (ESItemBean b : items) out.add(b.getContent());
		return out;
	}

	/** Results come by keywords (they title the page) or by tag (its name titles the page). */
	@Test
	public void resultsByKeywordsOrTag() {
		assertEquals(List.of("PU双肩包 只背过两次"), search(new Intent().putExtra("keywords", "双肩包"), "双肩包"));
		ItemModel.getInstance().getEsSearchItems().clear();
		assertEquals(List.of("帆布托特包 全新", "PU双肩包 只背过两次"), search(new Intent().putExtra("tagIds", "2").putExtra("tagName", "旅行"), "旅行"));
	}
}
