package com.velvarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.A.Model.search.SearchRequestModel;
import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.product.CategoriesGridActivity;
import com.velvarix.others.JsonHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

public class MBBChooseActTest extends AppTest {

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static SearchRequestModel obj(Intent i) {
		return JsonHelp.json2Bean(i.getStringExtra("obj"), SearchRequestModel.class);
	}

	/** The home tab's category button opens the tree; a sub category and the search box open the results. */
	@Test
	public void categoryTreeAndSearch() {
		MBBMainAct main = Robolectric.buildActivity(MBBMainAct.class).setup().get();
		Screens.runFor(400);
		main.findViewById(R.id.fenlei).performClick();
		Intent open = next();
		assertEquals(MBBChooseAct.class.getName(), open.getComponent().getClassName());

		MBBChooseAct act = Robolectric.buildActivity(MBBChooseAct.class, open).setup().get();
		LinearLayout icons = act.findViewById(R.id.linearlayout);
		GridView grid = act.findViewById(com.garnoren.common.R.id.gridview);
		assertEquals(4, icons.getChildCount());
		assertEquals(3, grid.getAdapter().getCount());
		icons.getChildAt(3).performClick(); // 价格: two columns, four ranges
		assertEquals(4, grid.getAdapter().getCount());
		icons.getChildAt(1).performClick(); // 男包
		grid.performItemClick(null, 1, 0); // 双肩包
		Intent sub = next();
		assertEquals(CategoriesGridActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("双肩包", sub.getStringExtra("title"));
		assertEquals("5805", sub.getStringExtra("filter"));
		assertEquals("[13]", obj(sub).getCategory().toString());

		EditText search = act.findViewById(R.id.search_edit);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(next());
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		search.setText("T恤");
		// focused as on a device, where TextView passes an action the listener leaves on as an Enter key
		search.requestFocus();
		((ShadowViewRootImpl) Shadow.extract(search.getViewRootImpl())).callWindowFocusChanged(true);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchRequestModel srm = obj(next());
		assertEquals("T恤", srm.getKey());
		assertEquals(1, srm.getPageId());
		assertEquals(20, srm.getPageSize());
		Screens.runFor(200);
		assertNull(next()); // one search a press
	}
}
