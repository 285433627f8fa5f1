/*
 * Shows a two-tab pager of order lists, "已付款" and "未付款". Each page is an MBBOrderListLayout keyed
 * by its order type. Pages are created lazily in instantiateItem and then cached in a map. The
 * start tab comes from the "currentItemIndex" intent extra. An "mbb.order" broadcast refreshes
 * every list created so far.
 */
package com.velvarix.activity.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.velvarix.activity.BaseFragmentActivity;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.view.MBBOrderListLayout;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class MBBTihuoquanListAct extends BaseFragmentActivity {
	@ViewInject(id = R.id.tabs)
	PagerSlidingTabStrip tabs;
	@ViewInject(id = R.id.pager)
	ViewPager pager;
	private final String[] titles = { "已付款", "未付款"};
	/**
	 * Indexed by tab position, so this must have at least as many entries as titles. Only the
	 * first titles.length entries are used: "0" and "1" (waiting for payment), as
	 * MBBOrderListLayout knows them.
	 */
	private final String[] orderTypes = { "0", "1", "2", "3" };
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	private Map<String, MBBOrderListLayout> orderListView = new HashMap<String, MBBOrderListLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_tihuoquan_list);

		pager.setAdapter(new MyPagerAdapter());
		// ViewPager treats limits below 1 as 1, so one page on each side of the current one stays
		// alive.
		pager.setOffscreenPageLimit(0);
		tabs.setViewPager(pager);
		setTabsValue();
		pager.setCurrentItem(getIntent().getIntExtra("currentItemIndex", 0));

		registerBroadcast(new BroadcastCallback() {

			@Override
			public void onReceive(Context context, Intent intent) {

				MBBLog.d("Broadcast order  000 ", "-->  -->");
				// Only lists already built by instantiateItem are refreshed; a page never visited
				// has no entry yet.
				for (MBBOrderListLayout view : orderListView.values()) {
					view.refreshData();
				}
			}
		}, "mbb.order");
	}

	/**
     * 给tabs赋值
     */
    private void setTabsValue(){
        //设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        //设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        //设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
        //设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getDisplayMetrics()));
        //设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getDisplayMetrics()));
        //设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.rose));
        //设置选中Tab文字的颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.rose));
        //取消点击Tab时的背景色
        tabs.setTabBackground(0);
		// Passed as is, without the applyDimension conversion used for the sizes above.
		tabs.setTabPaddingLeftRight(20);
    }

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

			// Each order type gets one layout, built on first use and kept for the life of the
			// activity.
			if (orderListView.get(orderTypes[position]) == null) {
				MBBOrderListLayout view = new MBBOrderListLayout(
						MBBTihuoquanListAct.this, orderTypes[position]);

				orderListView.put(orderTypes[position], view);
				MBBLog.d("instantiateItem", "--> " + orderTypes[position]
						+ "created!!");
			}

			container.addView(orderListView.get(orderTypes[position]));
			return orderListView.get(orderTypes[position]);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the map still holds it, so the same list with its loaded
			// state is added back when the page returns.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so identity is the match.
			return arg0 == arg1;
		}
	}

}
