/*
 * Shows a paged list of orders for one settle status. Construction inflates the layout, hooks the
 * list's scroll-to-bottom callback and loads page 1. Each scroll to the bottom either loads the
 * next page or marks the footer as having no more. Page 1 replaces the list and builds a new
 * adapter, later pages append to it, and the no-data text follows whether the list is empty.
 */
package com.velvarix.wm.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.WMMapiService;
import com.velvarix.widget.listview.MBBListView;
import com.velvarix.wm.bean.WMOrderBean;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class WMOrderListLayout extends LinearLayout {

	@ViewInject(id = R.id.listview)
	private MBBListView listview;
	@ViewInject(id = R.id.no_data)
	private TextView noData;
	
	private Activity activity;
	private MyAdapter adapter;
	/**
	 * The page number is 1-based, so pageIndex * pageSize is the number of rows requested so far.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * The total row count from the most recent response; it is 0 before the first response
	 * arrives.
	 */
	private int totalCount = 0;
	private String settleStatus;

	/**
	 * context must be a BaseActivity, because loadData casts it to show and hide the loading
	 * indicator.
	 */
	public WMOrderListLayout(Activity context, String settleStatus) {
		super(context);
		this.settleStatus = settleStatus;
		init(context);
	}

	private void init(Activity context) {
		activity = context;
		inflate(context, R.layout.layout_wm_orderlist, this);
		FinalActivity.initInjectedView(this, this);
		initListener();
		loadData();
	}

	private void initListener() {
		listview.setOnScrollBottomListener(new MBBListView.OnScrollBottomListener() {

			@Override
			public void onScrollBottom() {
				loadMore();
			}
		});
	}

	private void loadMore() {
		// Example: with 45 orders and 20 per page, after page 2 the product is 40 < 45, so page 3
		// is fetched; after that 60 >= 45 and the footer shows no more.
		if (totalCount <= pageIndex * pageSize) {
			listview.updateLoadingFootView(MBBListView.LoadingFootViewState.NOMORE);
		} else {
			pageIndex++;
			listview.updateLoadingFootView(MBBListView.LoadingFootViewState.LOADING);
			loadData();
		}
	}

	private void loadData() {
		// Only the first page shows the full-screen loading; later pages rely on the list footer
		// instead.
		if(pageIndex == 1){
			((BaseActivity)activity).showLoading();
		}
		WMMapiService.getInstance().getOrderList(settleStatus, pageIndex, pageSize, new HttpRequestUtil.ListCallback<List<WMOrderBean>>() {
			@Override
			public void onSuccess(List<WMOrderBean> result, int count) {
				((BaseActivity)activity).hideLoading();
				totalCount = count;
				// pageIndex is read when the response arrives, not when the request was sent.
				if (pageIndex == 1) {
					orderList = result;
					adapter = new MyAdapter();
					listview.setAdapter(adapter);
				} else {
					orderList.addAll(result);
					adapter.notifyDataSetChanged();
					listview.updateLoadingFootView(MBBListView.LoadingFootViewState.HIDDEN);
				}
				// orderList comes from the page-1 result, so that result must not be null here.
				noData.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderList == null ? 0 : orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList == null ? 0 : orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are created once and refilled by updateView, which sets every view it
				// touches, so a recycled row shows the current order.
				convertView = new WMOrderListItemLayout(getContext());
			}
			((WMOrderListItemLayout) convertView).updateView(orderList.get(position));
			return convertView;
		}
	}

	/**
	 * Shared by the network callback and the adapter; it stays null until the first page arrives,
	 * and the adapter reports zero rows until then.
	 */
	private List<WMOrderBean> orderList;

}
