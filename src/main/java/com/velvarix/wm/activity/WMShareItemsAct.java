/*
 * Lets the user pick items from two tabs, new items (NEW) and popular items (HOT), and share them
 * as one list. Both tab layouts receive the same selectedList, so picks from either tab collect in
 * one place. updateCompleteBtn shows the pick count on the complete button. onComplete needs at
 * least two picks, joins their SKUs and shares a link built from them.
 */
package com.velvarix.wm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.ShareUtil;
import com.velvarix.wm.bean.WMShareItemBean;
import com.velvarix.wm.utils.WMConstant;
import com.velvarix.wm.view.WMShareItemListLayout;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class WMShareItemsAct extends BaseActivity {

	@ViewInject(id = R.id.tabs)
	private PagerSlidingTabStrip tabs;
	@ViewInject(id = R.id.pager)
	ViewPager viewpager;
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@ViewInject(click = "onComplete", id = R.id.complete)
	TextView tvComplete;

	/**
	 * The activity owns this list and hands the same instance to both tab layouts, so it holds
	 * selections from both tabs together.
	 */
	private List<WMShareItemBean> selectedList = new ArrayList<WMShareItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_act_share_items);
		viewpager.setAdapter(new MyPagerAdapter());
		// ViewPager raises a limit below 1 to 1, so the second tab is created along with the
		// first.
		viewpager.setOffscreenPageLimit(0);
		tabs.setViewPager(viewpager);
		setTabsValue();
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
		// 设置Tab Indicator的高度

		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getDisplayMetrics()));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getDisplayMetrics()));
		// 设置Tab标题文字的颜色

		tabs.setTextColorResource(R.color.wm_order_text_unselected);
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(getResources().getColor(R.color.wm_text_orange));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(getResources().getColor(R.color.wm_text_orange));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
		tabs.setTabPaddingLeftRight(20);
	}

	class MyPagerAdapter extends PagerAdapter {

		String[] titles = new String[] { "新品", "爆款" };
		/**
		 * Parallel to titles: tab i loads items of types[i].
		 */
		String[] types = new String[] { "NEW", "HOT" };
		Map<String, WMShareItemListLayout> views = new HashMap<String, WMShareItemListLayout>();

		@Override
		public String getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (views.get(titles[position]) == null) {
				WMShareItemListLayout view = new WMShareItemListLayout(WMShareItemsAct.this, types[position]);
				// The layout receives the activity's list itself, not a copy made here, so its
				// selections show up in the count and in onComplete.
				view.setSelectedList(selectedList);
				views.put(titles[position], view);
			}
			container.addView(views.get(titles[position]));

			return views.get(titles[position]);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public void updateCompleteBtn() {
		// With three picks the label reads "完成（3）"; with none it is plain "完成".
		if (selectedList.size() > 0) {
			tvComplete.setText("完成（" + selectedList.size() + "）");
		} else {
			tvComplete.setText("完成");
		}
	}

	public void onComplete(View v) {
		// Fewer than two picks only shows a toast asking the user to choose at least two items.
		if (selectedList.size() >= 2) {
			String skus = "";
			for (WMShareItemBean item : selectedList) {
				skus += item.getSku() + ",";
			}
			// The loop leaves a trailing comma, e.g. "A,B,", which is removed here to give "A,B".
			// With two or more picks the string is never empty, so the substring is safe to take.
			skus = skus.substring(0, skus.length() - 1);
			// The joined SKUs fill the placeholder in ITEM_LIST_SHARE_LINK through String.format;
			// the title, text and image come from fixed constants.
			ShareUtil.getInstance().shareNotifyAndCallback(this, ShareUtil.SHARE_CONTENT_ITEM_LIST_TITLE, WMConstant.WMShare.INDEX_SHARE_CONTENT,
					WMConstant.WMShare.INDEX_SHARE_IMG_URL, String.format(WMConstant.WMShare.ITEM_LIST_SHARE_LINK, skus),
					ShareUtil.TYPE_ITEM_LIST, ShareUtil.getInstance().commonShareCallback);
		} else {
			AppContext.getInstance().showShortToast("至少挑选2件商品");
		}

	}
}
