/*
 * Shows a paged, pull-to-refresh, multi-column list of items fetched from MapiService, with a
 * loading view until the first answer and an empty-result image when nothing is found. Refresh,
 * search and scrolling near the end each reset or advance the page index and then call loadData.
 * Its success callback clears the list on page 1, appends the page, and creates or refreshes the
 * adapter. mCount holds the server's total and also acts as a guard: zero means the current
 * request has not answered yet, so loadMore does nothing until it is set again.
 */
package com.velvarix.ershou.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshMultiColumnListView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.adapter.WaterfallAdapter;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.model.ItemModel;
import com.garnoren.common.R;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class ESWaterfallLayout extends LinearLayout {

	private WaterfallAdapter itemAdapter;

	@ViewInject(id = R.id.loading)
	RelativeLayout loading;

	@ViewInject(id = com.britenix.android.velvarix.R.id.waterfall_view)
	PullToRefreshMultiColumnListView mWaterfallView;
	
	@ViewInject(id = com.britenix.android.velvarix.R.id.nothing_found)
	ImageView mNoFound;

	private int mPageSize = 20;
	private int mPageIndex = 1;
	
	private int mCount;
	
	private List<ESItemBean> itemList = new ArrayList<ESItemBean>();
	
	private String mKeywords = null;
	private String mTagIds = null;
	
	private String group;
	
	/**
	 * Starts from the model's list for the group, so fetched pages are written into whatever list
	 * object the model returned. The adapter stays null until the first success.
	 */
	public ESWaterfallLayout(Context context, String group) {
		super(context);
		this.group = group;
		initView(context);
		initListener();
		setDataSource(group);
		loading.setVisibility(View.VISIBLE);
		loadData();
	}
	
	/**
	 * Shows a list the caller already holds, with no initial request. A refresh still calls
	 * loadData with a null group, and its first page clears and refills the caller's list, because
	 * itemList is that same object.
	 */
	public ESWaterfallLayout(Context context, List<ESItemBean> ds) {
		super(context);
		itemList = ds;
		initView(context);
		initListener();
		itemAdapter = new WaterfallAdapter(itemList);
		mWaterfallView.getRefreshableView().setAdapter(itemAdapter);
	}
	
	/**
	 * An empty group selects the index list. Any group other than hot, cheap or new leaves
	 * itemList as the field's own empty ArrayList.
	 */
	private void setDataSource(String group) {
		if (StringUtil.isEmpty(group)) {
			itemList = ItemModel.getInstance().getEsIndexItems();
		} else if ("hot".equals(group)) {
			itemList = ItemModel.getInstance().getEsHotItems();
		} else if ("cheap".equals(group)) {
			itemList = ItemModel.getInstance().getEsCheapItems();
		} else if ("new".equals(group)) {
			itemList = ItemModel.getInstance().getEsNewItems();
		}
	}
	
	private void initView(Context context) {
		inflate(context, com.britenix.android.velvarix.R.layout.view_es_waterfall, this);
		FinalActivity.initInjectedView(this, this);
	}
	
	/**
	 * New filters restart at page 1, so the first answer replaces the list instead of appending.
	 * Zeroing mCount also stops loadMore until that answer arrives.
	 */
	public void search(String keyword, String tagId) {
		mKeywords = keyword;
		mTagIds = tagId;
		mCount = 0;
		mPageIndex = 1;
		loadData();
	}
	
	public List<ESItemBean> getItemList() {
		return itemList;
	}
	
	private void initListener() {
		mWaterfallView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MultiColumnListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<MultiColumnListView> refreshView) {
						reloadData();
					}
				});

		mWaterfallView.getRefreshableView().setOnScrollListener(
				new PLA_AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(PLA_AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(PLA_AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						if (totalItemCount == 0) {
							return;
						}

						// Fires when the last visible row is within four of the end. For example,
						// 20 items with 6 visible from index 11 give 17 > 16. It runs on every
						// scroll event, and loadMore's guard prevents duplicate requests.
						if (firstVisibleItem + visibleItemCount > totalItemCount - 4) {
							loadMore();
						}
					}
				});
	}

	private void loadMore() {
		MBBLog.d(this, "loadMore ==>");
		// Pages only when a total is known, fewer items are held than exist, and the next page
		// starts below the total. For mCount 45 and page size 20: 1*20 < 45 loads page 2, 2*20 <
		// 45 loads page 3, then 3*20 = 60 stops.
		if (mCount != 0 && mCount > itemList.size()
				&& mPageIndex * mPageSize < mCount) {
			mPageIndex++;
			// Zeroing the count blocks further paging until this page answers.
			mCount = 0;
			loadData();
		}
	}

	private void reloadData() {
		mCount = 0;
		mPageIndex = 1;
		loadData();
	}
	
	/**
	 * The request sends the current page, size, group, keywords and tag ids. The group is fixed
	 * for the layout's life, while keywords and tag ids change only through search.
	 */
	private void loadData() {
		MapiService.getInstance().esGetItemList(mPageIndex, mPageSize, group,
				mKeywords, mTagIds,
				new HttpRequestUtil.ListCallback<List<ESItemBean>>() {

					@Override
					public void onSuccess(List<ESItemBean> itemList,
							int totalCount) {
						loading.setVisibility(View.GONE);
						mCount = totalCount;
						// Clearing on page 1 makes a refresh or a new search replace the old items
						// rather than add to them.
						if (mPageIndex == 1) {
							ESWaterfallLayout.this.itemList.clear();
						}
						ESWaterfallLayout.this.itemList.addAll(itemList);

						mWaterfallView.onRefreshComplete();
						// The adapter wraps the shared list, so after it is created later pages
						// need only notifyDataSetChanged.
						if (itemAdapter == null) {
							MBBLog.d(this, "--> itemAdapter created");
							itemAdapter = new WaterfallAdapter(
									ESWaterfallLayout.this.itemList);
							mWaterfallView.getRefreshableView().setAdapter(
									itemAdapter);
						} else {
							itemAdapter.notifyDataSetChanged();
						}
						
						// The check uses the accumulated list, not just this page, so an empty
						// later page keeps the list visible.
						if (ESWaterfallLayout.this.itemList.size() == 0) {
							mNoFound.setVisibility(View.VISIBLE);
							mWaterfallView.setVisibility(View.GONE);
						} else {
							mWaterfallView.setVisibility(View.VISIBLE);
							mNoFound.setVisibility(View.GONE);
						}
					}
				});
	}

}
