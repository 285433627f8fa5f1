/*
 * Shows one tab of the user's orders as a paged list that loads five orders per request from
 * `MYunApi.getOrderList`. The constructor inflates the layout and starts the first load at once.
 * `refreshData` resets paging and reloads page 1, and reaching the list bottom calls `loadMore`
 * for the next page. Every success appends to the shared `orderList`, which backs the adapter, and
 * a failure rolls back the page number so the same page is requested again.
 */
package com.velvarix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.addorder.Data;
import com.A.Model.addorder.OrderModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.A.requestModel.OrderlistRequestModel;
import com.velvarix.adapter.MBBOrderListAdapter;
import com.velvarix.others.JsonHelp;
import com.velvarix.widget.listview.MBBListView;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

@SuppressLint("ValidFragment")
public class MBBOrderListLayout extends RelativeLayout{

	private Activity activity;
	private String orderType;
	@ViewInject(id = R.id.listview)
	MBBListView listview;
	@ViewInject(id = R.id.root_layout)
	RelativeLayout rootLayout;
	@ViewInject(id = R.id.no_data)
	TextView noData;
	@ViewInject(id = com.garnoren.common.R.id.loading)
	ProgressBar loading;

	private MBBOrderListAdapter adapter;

	private List<OrderModel> orderList = new ArrayList<OrderModel>();

	// 分页数据
	private int totalCount;
	/**
	 * Page numbers start at 1 and are sent as the request page id.
	 */
	private int pageIndex = 1;
	private int pageSize = 5;

	public MBBOrderListLayout(Activity activity, String orderType) {
		super(activity);
		this.activity = activity;
		this.orderType = orderType;
		initview();
		refreshData();
	}

	private void initview() {
		inflate(activity, R.layout.frg_mbb_common_list, this);
		// The user data cache is initialised here because `loadOrderList` reads the user's system
		// number from it.
		MBBNewUserDataCache.getInstance().init();
		FinalActivity.initInjectedView(this, this);
		noData.setText(R.string.order_list_nodata_text);
		rootLayout.setBackgroundColor(AppContext.getInstance().getResources()
				.getColor(R.color.transparent));

		listview.setOnScrollBottomListener(new MBBListView.OnScrollBottomListener() {

			@Override
			public void onScrollBottom() {
				loadMore();
			}
		});

	}

	/**
	 * Decides whether more pages exist from the server total, e.g. a total of 12 on page 2 gives
	 * 10 < 12, so page 3 is loaded. On page 3, 15 ≥ 12, so the footer shows no more.
	 */
	private void loadMore() {
		if (totalCount <= pageIndex * pageSize) {
			listview.updateLoadingFootView(MBBListView.LoadingFootViewState.NOMORE);
		} else {
			pageIndex++;
			listview.updateLoadingFootView(MBBListView.LoadingFootViewState.LOADING);
			loadOrderList();
		}
	}

	/**
	 * Does nothing when not logged in. Otherwise it empties the list and notifies the adapter
	 * before reloading, so stale rows vanish while page 1 loads.
	 */
	public void refreshData() {
		if (AppContext.getInstance().isLogin()) {
			pageIndex = 1;
			totalCount = 0;
			if (orderList != null)
				orderList.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			loadOrderList();
		}
	}

	/**
	 * Order types "0" to "3" map to the same numeric status and set the matching empty-list text.
	 * Any other non-empty type sends the request without setting a status.
	 */
	private void loadOrderList() {
		if (StringUtil.isEmpty(this.orderType)) {
			return;
		}
		loading.setVisibility(View.VISIBLE);
		OrderlistRequestModel data = new OrderlistRequestModel();
		data.setCid(MBBNewUserDataCache.getInstance().getUserModel().getSysNo());
		data.setPageId(pageIndex);
		data.setPageSize(pageSize);
		if (orderType.equals("0")) {
			data.setStatus(0);
			noData.setText("您还没有下过订单");
		} else if (orderType.equals("1")) {
			data.setStatus(1);
			noData.setText("您没有待确认订单");
		} else if (orderType.equals("2")) {
			data.setStatus(2);
			noData.setText("您没有待发货订单");
		} else if (orderType.equals("3")) {
			data.setStatus(3);
			noData.setText("您没有待评价订单");
		}
		MYunApi.getOrderList(data, new MYunRequestCallback<String>() {

			@Override
			public void onSuccess(String result) {
				loading.setVisibility(View.GONE);
				// If the result cannot be parsed, only the spinner is hidden, and the list, the
				// footer and the empty text stay as they were.
				Data data = JsonHelp.json2Bean(result, Data.class);
				if (data != null) {
					totalCount = data.getTotal();
					List<OrderModel> orders = data.getList();
					// Pages are appended in arrival order, so the list grows across `loadMore`
					// calls until `refreshData` clears it.
					orderList.addAll(orders);
					if (adapter == null) {
						adapter = new MBBOrderListAdapter(orderList, activity);
						listview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					listview.updateLoadingFootView(MBBListView.LoadingFootViewState.HIDDEN);
					if (orderList == null || orderList.isEmpty()) {
						noData.setVisibility(View.VISIBLE);
					} else {
						noData.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				loading.setVisibility(View.GONE);
				// Undoes the increment made in `loadMore`, so the next bottom scroll retries the
				// same page. Page 1 is never decremented.
				if (pageIndex > 1) {
					pageIndex--;
				}
				listview.updateLoadingFootView(MBBListView.LoadingFootViewState.HIDDEN);
			}
		});
	}
}
