/*
 * Shows more detail for one product in three tabs (description, specifications and reviews) held
 * in a ViewPager under a PagerSlidingTabStrip, plus a header and a buy bar. Every input comes from
 * the launching intent: item id, detail text, name, a JSON property list, a SKU index "pos", a
 * JSON ProductDetailModel and a starting tab "index". An item-number row is prepended to the
 * properties before the pages are built. Pages are created on first use and cached in views, and
 * destroyItem only detaches them.
 */
package com.velvarix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.A.Model.productdetail.ProductDetailModel;
import com.A.Model.productdetail.ProductGroupPropertyModel;
import com.A.Model.productdetail.ProductSkuModel;
import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.reflect.TypeToken;
import com.velvarix.others.JsonHelp;
import com.velvarix.view.MBBItemDetailBuyLayout;
import com.velvarix.view.MBBItemDetailMoreAttributeLayout;
import com.velvarix.view.MBBItemDetailMoreCommentLayout;
import com.velvarix.view.MBBItemDetailMoreDescLayout;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;

import net.tsz.afinal.ViewInject;

public class MBBItemDetailMoreAct extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	@ViewInject(id = R.id.tabs)
	PagerSlidingTabStrip tabs;
	@ViewInject(id = R.id.pager)
	ViewPager viewpager;

	@ViewInject(id = R.id.brand_name)
	TextView brandName;

	@ViewInject(id = R.id.buy_layout)
	MBBItemDetailBuyLayout buyLayout;

	@ViewInject(id = R.id.item_title)
	TextView itemTitle;

	private String itemId;
	private String detail;
	private String itemName;

	/**
	 * The array length sets the page count, and its order must match the switch cases in
	 * instantiateItem.
	 */
	private String[] titles = new String[] { "图文详情", "产品规格", "累计评价" };
	/**
	 * Page cache keyed by position; each page is built and loaded once and kept for the activity's
	 * life.
	 */
	private SparseArray<View> views = new SparseArray<View>();
	/**
	 * Index into detailModel's SKU list that selects the SKU shown in the buy bar; defaults to 0.
	 */
	private int pos = 0;
	private ArrayList<ProductGroupPropertyModel> propertyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_mbb_item_detail_more);
		itemId = getIntent().getStringExtra("itemId");
		detail = getIntent().getStringExtra("detail");
		itemName = getIntent().getStringExtra("itemName");
		// The "property" extra must decode to a list, because an item is inserted into it just
		// below.
		propertyList = JsonHelp.json2Bean(getIntent().getStringExtra("property"), new TypeToken<ArrayList<ProductGroupPropertyModel>>() {
		}.getType());
		pos = getIntent().getIntExtra("pos", 0);
		detailModel = JsonHelp.json2Bean(getIntent().getStringExtra("model"), ProductDetailModel.class);
		ProductGroupPropertyModel model = new ProductGroupPropertyModel();
		model.setPropertyName("商品编号");
		model.setPropertyValue(itemId);
		// Index 0 puts the item number as the first specification row.
		propertyList.add(0, model);

		viewpager.setAdapter(new MyPagerAdapter());
		// ViewPager treats a limit below 1 as 1, so neighbouring pages are still created ahead.
		viewpager.setOffscreenPageLimit(0);
		// The adapter is set before binding the tab strip, which reads titles and count from it.
		tabs.setViewPager(viewpager);
		setTabsValue();
		// "index" picks the starting tab and is independent of the SKU index "pos".
		viewpager.setCurrentItem(getIntent().getIntExtra("index", 0));

		updateHeader();

		buyLayout.setActivity(this);
		buyLayout.setTag(getTag());
		buyLayout.setPos(pos);
		buyLayout.setItemDetail(detailModel);
		ProductSkuModel sku = detailModel.getProductSkus().get(pos);
		// Buying is enabled only when the SKU is on sale (nonzero) and has stock above 0; on sale
		// with 0 stock gives false.
		buyLayout.updateButtons(sku.getIsOnSale() != 0 && sku.getInventory().getQtyTotal() > 0);
		loadData();
	}

	private void loadData() {

	}

	private void updateHeader() {
		if (!StringUtil.isEmpty(itemName)) {

			// For "[Brand]Shirt", indexOf finds 6, so the brand is "[Brand]" and the title
			// "Shirt". Without both brackets the whole name is shown twice, once wrapped in
			// brackets.
			if (itemName.contains("[") && itemName.contains("]")) {
				int index = itemName.indexOf("]");
				brandName.setText(itemName.substring(0, index + 1));
				itemTitle.setText(itemName.substring(index + 1));
			} else {
				brandName.setText("[" + itemName + "]");
				itemTitle.setText(itemName);
			}

		}

	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线的颜色
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getDisplayMetrics()));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getDisplayMetrics()));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, this.getDisplayMetrics()));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(this.getResources().getColor(R.color.rose));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(this.getResources().getColor(R.color.rose));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	private ProductDetailModel detailModel;

	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Only the first request for a position builds and loads the page; later requests
			// reuse the cached view.
			if (views.get(position) == null) {
				View v = null;
				switch (position) {
				case 0:
					// Pages are built with the application context, not the activity.
					v = new MBBItemDetailMoreDescLayout(AppContext.getInstance());
					((MBBItemDetailMoreDescLayout) v).loadData(detail);
					break;
				case 1:
					v = new MBBItemDetailMoreAttributeLayout(AppContext.getInstance());
					((MBBItemDetailMoreAttributeLayout) v).loadData(propertyList);
					break;
				case 2:
					v = new MBBItemDetailMoreCommentLayout(AppContext.getInstance());
					((MBBItemDetailMoreCommentLayout) v).loadData(itemId, getTag());
					break;
				}
				views.put(position, v);
			}
			// The cached view can be added again because destroyItem has removed it from its
			// parent.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are returned as their own keys, so identity comparison is enough.
			return arg0 == arg1;
		}

	}

}
