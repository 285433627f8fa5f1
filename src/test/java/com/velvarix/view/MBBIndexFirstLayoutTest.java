package com.velvarix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.activity.MBBMainAct;
import com.velvarix.activity.product.CategoriesGridActivityTest;
import com.velvarix.activity.product.NewCategoriesGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

public class MBBIndexFirstLayoutTest extends AppTest {

	static TextView withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = withText(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static final List<String> expected = Arrays.asList("签到", "优惠券", "麦豆", "分类", "限时抢购", "品牌特卖", "热销推荐", "新品上市");

	static GridView brands(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, list);
		return (GridView) footer.getChildAt(footer.getChildCount() - 1);
	}

	/** Launches the home tab and waits for its floors, ads and brands. */
	static MBBMainAct home() {
		MBBMainAct a = Robolectric.buildActivity(MBBMainAct.class).setup().get();
		for (int i = 0; i < 100 && a.findViewById(R.id.listview) == null; i++) {
			Screens.runFor(100);
		}
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		for (int i = 0; i < 100 && (((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() < 2
				|| brands(list).getAdapter() == null || !Screens.texts(a.getWindow().getDecorView()).containsAll(expected)); i++) {
			Screens.runFor(100);
		}
		return a;
	}

	/** The product names of the list that a home tile opens. */
	static List<String> opened(MBBMainAct a, int count) {
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewCategoriesGridActivity.class.getName(), open.getComponent().getClassName());
		return CategoriesGridActivityTest.names(Robolectric.buildActivity(NewCategoriesGridActivity.class, open).setup().get(), count);
	}

	@Test
	public void brandTilesAndTheFlashSaleListTheirProducts() {
		MBBMainAct a = home();
		GridView brands = brands(((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView());
		brands.getAdapter().getView(1, null, brands).performClick();
		assertEquals(Arrays.asList("碎花连衣裙", "真丝围巾"), opened(a, 2));
		withText(a.getWindow().getDecorView(), "限时抢购").performClick();
		assertEquals(Arrays.asList("纯棉圆领T恤", "碎花连衣裙", "真丝围巾"), opened(a, 3));
	}

	// the start's phone screen, in touch mode: a floor of one row brings the brands' footer into view
	@Test
	@Config(qualifiers = "w360dp-h720dp-hdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeShowsTheStandInsCarouselAdsFloorsBrandsAndOpensAProduct() {
		MBBMainAct a = home();
		View root = a.getWindow().getDecorView();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		GridView brands = brands(list);
		List<String> texts = Screens.texts(root);
		for (String s : expected) {
			assertTrue(s, texts.contains(s));
		}
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.index_gallery_radios)).getChildCount());
		// two rows of floor 1's four products, a footer with the hot brands
		assertEquals(2, rows.getCount());
		assertEquals(3, brands.getAdapter().getCount());
		View row = rows.getView(0, null, list), row2 = rows.getView(1, null, list);
		assertEquals("[纯棉圆领T恤, 99, ￥129, 碎花连衣裙, 199, ￥299]", Screens.texts(row).toString());
		assertTrue(Screens.texts(row2).contains("帆布双肩包"));

		row.findViewById(R.id.item_1).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MBBItemDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(1001, detail.getIntExtra("spu", 0));
		assertEquals(10011, detail.getIntExtra("sku", 0));
		MBBItemDetailAct d = Robolectric.buildActivity(MBBItemDetailAct.class, detail).setup().get();
		for (int i = 0; i < 100 && !Screens.texts(d.getWindow().getDecorView()).contains("纯棉圆领T恤"); i++) {
			Screens.runFor(100);
		}
		assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("纯棉圆领T恤"));

		withText(root, "新品上市").performClick();
		assertEquals(1, rows.getCount());
		// the looper comes back, and the list shows floor 2's row: the black T-shirt (10012) and the dress
		Screens.runFor(500);
		row = rows.getView(0, null, list);
		assertEquals("[纯棉圆领T恤, 99, ￥129, 碎花连衣裙, 199, ￥299]", Screens.texts(row).toString());
		row.findViewById(R.id.item_1).performClick();
		assertEquals(10012, shadowOf(a).getNextStartedActivity().getIntExtra("sku", 0));
	}
}
