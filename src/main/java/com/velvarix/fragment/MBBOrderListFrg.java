/*
 * Shows the user's orders in four swipeable tabs. Each tab is backed by one MBBOrderListLayout
 * built for an order type code from "0" to "3". The adapter builds each page on first use and
 * keeps it in a map for the fragment's lifetime, so swiping away only detaches the view. A
 * broadcast with action "mbb.order" makes every page built so far reload its data.
 */
package com.velvarix.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.A.cache.MBBNewUserDataCache;
import com.astuetz.PagerSlidingTabStrip;
import com.velvarix.activity.BaseFragment;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.view.MBBOrderListLayout;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * 订单列表 - 0：全部、1：待确认、2：待发货、3：待评论
 */
public class MBBOrderListFrg extends BaseFragment {

	@ViewInject(id = R.id.pager)
	ViewPager pager;
	@ViewInject(id = R.id.tabs)
	PagerSlidingTabStrip tabs;

	/**
	 * Parallel to orderTypes: the tab at index i shows titles[i] and lists orders of type
	 * orderTypes[i], so both arrays must keep the same length and order.
	 */
	private final String[] titles = { "全部", "待确认", "待发货", "待评论" };
	private final String[] orderTypes = { "0", "1", "2", "3" };

	/**
	 * Page cache keyed by order type. Entries are never removed, so detached pages are reused and
	 * still refreshed by the broadcast.
	 */
	private Map<String, MBBOrderListLayout> orderListView = new HashMap<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		MBBNewUserDataCache.getInstance().init();
		
		View rootView = inflater
				.inflate(R.layout.frg_order_list, container, false);
		FinalActivity.initInjectedView(this, rootView);

		pager.setAdapter(new MyPagerAdapter());
		pager.setOffscreenPageLimit(0);
		
		// The tab strip reads its titles from the pager's adapter, so the adapter has to be set
		// first.
		tabs.setViewPager(pager);
		setTabsValue();
		pager.setCurrentItem(0);
		
		// Only pages already in orderListView are refreshed; tabs that were never opened have no
		// view yet and are skipped.
		registerBroadcast(new BroadcastCallback() {

			@Override
			public void onReceive(Context context, Intent intent) {
				MBBLog.d("Broadcast order  000 ", "-->  -->");
				for (MBBOrderListLayout view : orderListView.values()) {
					view.refreshData();
				}
			}
		}, "mbb.order");
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * 对PagerSlidingTabStrip的各项属性进行赋值。
	 */
	private void setTabsValue() {

		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT);

		// Converts density-independent units to pixels for this screen, and the cast truncates.
		// For example, 2 dp at density 3.0 gives a 6 px indicator.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getDisplayMetrics()));

		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, getDisplayMetrics()));

		tabs.setIndicatorColor(getResources().getColor(R.color.rose));
		tabs.setSelectedTextColor(getResources().getColor(R.color.rose));

		tabs.setTabBackground(0);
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
			// A page is built only the first time its type is requested; later calls reuse the
			// cached view.
			if (orderListView.get(orderTypes[position]) == null) {
				MBBOrderListLayout view = new MBBOrderListLayout(getActivity(),
						orderTypes[position]);
				orderListView.put(orderTypes[position], view);

				MBBLog.d("instantiateItem", "--> " + orderTypes[position]
						+ "created!!");
			}

			container.addView(orderListView.get(orderTypes[position]));
			return orderListView.get(orderTypes[position]);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view but leaves it in orderListView, so instantiateItem gets the same
			// instance back.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so comparing identity is
			// enough.
			return arg0 == arg1;
		}

	}
}
