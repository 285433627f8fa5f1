/*
 * Hosts a tabbed pager of four second-hand listing pages, with a PagerSlidingTabStrip bound to the
 * ViewPager. Each page is an ESWaterfallLayout built for one group string and cached in a map, so
 * a page the pager destroys is re-added later instead of rebuilt. titles and groups are parallel
 * arrays, and index i supplies both the tab label and the page's group.
 */
package com.velvarix.ershou.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.velvarix.activity.BaseFragment;
import com.velvarix.ershou.view.ESWaterfallLayout;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class ESIndexFrg extends BaseFragment {

	@ViewInject(id = R.id.tabs)
	PagerSlidingTabStrip tabs;
	@ViewInject(id = R.id.pager)
	ViewPager pager;
	@ViewInject(id = R.id.title)
	TextView mTitle;
	@ViewInject(id = R.id.back,click="onBack")
	ImageView back;

	private Map<String, ESWaterfallLayout> waterfallViews = new HashMap<String, ESWaterfallLayout>();

	/**
	 * Must stay the same length as groups. getCount uses titles.length while instantiateItem
	 * indexes groups.
	 */
	private String[] titles = { "首页", "超值", "人气", "上新" };
	private String[] groups = { "", "cheap", "hot", "new" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frg_es_index, container,
				false);
		FinalActivity.initInjectedView(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is set before the strip is bound, because setViewPager reads the pager's
		// adapter to build its tabs.
		pager.setAdapter(new MyPagerAdapter());
		tabs.setViewPager(pager);
		setTabsValue();
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getDisplayMetrics()));

		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, getDisplayMetrics()));

		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#e21953"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#e21953"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public String getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Creates the page only on first use. It is built with the application context, so it
			// does not hold the activity.
			if (waterfallViews.get(groups[position]) == null) {
				ESWaterfallLayout view = new ESWaterfallLayout(
						AppContext.getInstance(), groups[position]);
				waterfallViews.put(groups[position], view);
			}
			container.addView(waterfallViews.get(groups[position]));
			// The cached view itself is the page key object, which is why isViewFromObject can
			// compare by identity.
			return waterfallViews.get(groups[position]);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager only. The map still holds it for reuse.
			container.removeView((View) object);
		}
	}
	
	/**
	 * Bound through the click attribute on the back view's injection, and finishes the hosting
	 * activity.
	 */
	public void onBack(View v){
		getActivity().finish();
	}
}
