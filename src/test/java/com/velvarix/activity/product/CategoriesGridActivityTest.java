package com.velvarix.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.A.Model.search.ProductGroupModel;
import com.A.Model.search.SearchRequestModel;
import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.others.JsonHelp;
import com.velvarix.view.FilterItemView;
import com.velvarix.widget.ColorTagButton;
import com.velvarix.widget.TagButton;
import com.velvarix.widget.TagButtonInterface;
import com.velvarix.widget.dialog.FilterPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoriesGridActivityTest extends AppTest {

	/** The intent the search box sends, with a page size and, if given, one category. */
	static Intent search(int pageSize, Integer category) {
		SearchRequestModel srm = new SearchRequestModel();
		srm.setKey("");
		srm.setPageId(1);
		srm.setPageSize(pageSize);
		if (category != null) srm.setCategory(new ArrayList<>(Arrays.asList(category)));
		return new Intent(RuntimeEnvironment.getApplication(), CategoriesGridActivity.class).putExtra("obj", JsonHelp.toJson(srm));
	}

	static GridView grid(Activity a) {
		return ((PullToRefreshGridView) a.findViewById(R.id.category_items_gridview)).getRefreshableView();
	}

	/** Waits for the grid to hold n products and gives their names. */
	public static List<String> names(Activity a, int n) {
		GridView g = grid(a);
		for (int i = 0; i < 100 && g.getAdapter().getCount() != n; i++) Screens.runFor(100);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < g.getAdapter().getCount(); i++) out.add(((ProductGroupModel) g.getAdapter().getItem(i)).getProductName());
		return out;
	}

	@Test
	public void resultsOpenTheItem() {
		CategoriesGridActivity act = Robolectric.buildActivity(CategoriesGridActivity.class, search(20, null)).setup().get();
		assertEquals(Arrays.asList("纯棉圆领T恤", "碎花连衣裙", "帆布双肩包", "真丝围巾"), names(act, 4));
		Screens.runFor(300);
		grid(act).getChildAt(1).findViewById(R.id.category_grid_image).performClick();
		Intent item = shadowOf(act).getNextStartedActivity();
		assertEquals(MBBItemDetailAct.class.getName(), item.getComponent().getClassName());
		assertEquals(1002, item.getIntExtra("spu", 0));
		assertEquals(10021, item.getIntExtra("sku", 0));
	}

	/** Pages load as the last cell shows, until the total; each tab asks the server for its order. */
	@Test
	public void pagingAndSortTabs() {
		CategoriesGridActivity act = Robolectric.buildActivity(CategoriesGridActivity.class, search(2, null)).setup().get();
		assertEquals(Arrays.asList("纯棉圆领T恤", "碎花连衣裙"), names(act, 2));
		scrollToEnd(act);
		assertEquals(4, names(act, 4).size());
		assertEquals("2/2", ShadowToast.getTextOfLatestToast());
		scrollToEnd(act);
		Screens.runFor(500);
		assertEquals(4, names(act, 4).size());

		act.findViewById(R.id.price).performClick();
		assertEquals(Arrays.asList("真丝围巾", "纯棉圆领T恤"), names(act, 2));
		act.findViewById(R.id.price).performClick();
		Screens.runFor(500);
		assertEquals(Arrays.asList("碎花连衣裙", "帆布双肩包"), names(act, 2));
		act.findViewById(R.id.hot).performClick();
		Screens.runFor(500);
		assertEquals(Arrays.asList("纯棉圆领T恤", "帆布双肩包"), names(act, 2));
		act.findViewById(R.id._new).performClick();
		Screens.runFor(500);
		assertEquals(Arrays.asList("碎花连衣裙", "纯棉圆领T恤"), names(act, 2));
	}

	static void scrollToEnd(Activity a) {
		PullToRefreshGridView ptr = a.findViewById(R.id.category_items_gridview);
		int n = grid(a).getAdapter().getCount();
		ptr.onScroll(grid(a), 0, n, n);
		ptr.onScrollStateChanged(grid(a), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The tapped sub category starts selected; one price range at a time; confirm searches with the choice. */
	@Test
	public void filterSelection() {
		CategoriesGridActivity act = Robolectric.buildActivity(CategoriesGridActivity.class, search(20, 13).putExtra("filter", "5805")).setup().get();
		assertEquals(Arrays.asList("帆布双肩包", "真丝围巾"), names(act, 2));
		act.findViewById(R.id.filter).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof FilterPopup);
		List<View> items = find(popup.getWindow().getDecorView(), FilterItemView.class), tags = find(popup.getWindow().getDecorView(), TagButtonInterface.class);
		assertEquals("双肩包", ((android.widget.TextView) items.get(0).findViewById(R.id.selected_category)).getText().toString());
		View cheap = tag(tags, "0-99元"), mid = tag(tags, "100-199元");
		mid.performClick();
		cheap.performClick();
		assertTrue(((TagButton) cheap).isSelected() && !((TagButton) mid).isSelected());
		assertEquals("0-99元", ((android.widget.TextView) items.get(1).findViewById(R.id.selected_category)).getText().toString());
		find(popup.getWindow().getDecorView(), ColorTagButton.class).get(0).performClick(); // 红色
		popup.findViewById(R.id.confirm).performClick();
		Screens.runFor(300);
		assertEquals(Arrays.asList("真丝围巾"), names(act, 1));
	}

	static View tag(List<View> tags, String text) {
		for (View v : tags) if (v instanceof TagButton && Screens.texts(v).contains(text)) return v;
		throw new AssertionError(text);
	}

	static List<View> find(View v, Class<?> type) {
		List<View> out = new ArrayList<>();
		if (type.isInstance(v)) out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), type));
		return out;
	}
}
