/*
 * Shows orders in four tabs, each a WMOrderListLayout filtered by one settle state, and opens on
 * the "处理中" (WAIT) tab. The adapter creates each tab's layout once, caches it by title, and adds
 * the same instance back when the pager needs it again. setTabsValue only styles the tab strip and
 * runs after the strip is bound to the pager.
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

import com.astuetz.PagerSlidingTabStrip;
import com.velvarix.activity.BaseActivity;
import com.velvarix.wm.view.WMOrderListLayout;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class WMOrderListAct extends BaseActivity {

	@ViewInject(id = R.id.tabs)
	PagerSlidingTabStrip tabs;
	@ViewInject(id = R.id.pager)
	ViewPager viewpager;
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_act_orderlist);
		viewpager.setAdapter(new MyPagerAdapter());
		// ViewPager raises offscreen limits below 1 to 1, so the neighbouring page is still
		// created.
		viewpager.setOffscreenPageLimit(0);
		tabs.setViewPager(viewpager);
		setTabsValue();
		// Position 1 is the WAIT tab; it is selected after setViewPager, so the strip's indicator
		// follows it.
		viewpager.setCurrentItem(1);
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
		// 设置Tab底部线的颜色
		tabs.setUnderlineColor(Color.TRANSPARENT);
		// 设置Tab标题文字的颜色
		tabs.setTextColorResource(R.color.wm_order_text_unselected);
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getDisplayMetrics()));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) getResources().getDimension(R.dimen.text_normal));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(getResources().getColor(R.color.wm_text_orange));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(getResources().getColor(R.color.wm_text_orange));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
		// The tab padding is a raw 20, not converted from dp like the line heights above it.
		tabs.setTabPaddingLeftRight(20);
	}

	class MyPagerAdapter extends PagerAdapter {

		/**
		 * titles and settleStates are parallel arrays, so the tab at index i lists orders in state
		 * settleStates[i].
		 */
		String[] titles = new String[] { "成功订单", "处理中", "无效订单", "全部订单" };
		String[] settleStates = new String[] { "SUCCESS", "WAIT", "INVALID", "ALL" };
		/**
		 * Layouts are cached by title; destroyItem only detaches the view, so a page that is
		 * revisited reuses its existing layout and content instead of building a new one.
		 */
		Map<String, WMOrderListLayout> views = new HashMap<String, WMOrderListLayout>();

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
			// Each page's key object is its view itself, which is why a reference comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (views.get(titles[position]) == null) {
				WMOrderListLayout view = new WMOrderListLayout(WMOrderListAct.this, settleStates[position]);
				views.put(titles[position], view);

				MBBLog.d("instantiateItem", "--> " + titles[position] + "created!!");
			}
			container.addView(views.get(titles[position]));

			return views.get(titles[position]);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
