/*
 * Drives paging for a pull-to-refresh list: a pull reloads from page 1, and scrolling near the end
 * asks the listener for the next page. pageIndex and isLoading are shared by the pull and scroll
 * paths. The listener loads the data and then calls onRefreshComplete, which refreshes the adapter
 * and ends the loading state. setOnRefreshListener and setAdapter need to run before any load or
 * completion.
 */
package com.velvarix.tools;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshListViewUtil {
	
	private PullToRefreshAdapterViewBase pullToRefreshListView;
	/**
	 * Page last requested: 1 after a pull, then 2, 3 and so on.
	 */
	private int pageIndex = 1;
	private boolean isLoading = false;
	private PullToRefreshListViewListener listener;
	private BaseAdapter adapter;
	
	public PullToRefreshListViewUtil(PullToRefreshAdapterViewBase listview){
		pullToRefreshListView = listview;
		
	}
	
	public void setOnRefreshListener(PullToRefreshListViewListener _listener){
		listener = _listener;
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirst();
			}
		});
		
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 0) {
					// Fires when the last visible row is within four rows of the end: with 20
					// rows, first visible 12 and 4 visible, 16 >= 16 loads the next page. An empty
					// list never triggers it.
					if (firstVisibleItem + visibleItemCount >= totalItemCount - 4) {
						// Stops repeated scroll events from requesting pages until
						// onRefreshComplete clears the flag.
						if (!isLoading) {
							nextPage();
						}
					}
				}
			}
		});
	}

	public void setAdapter(ListAdapter _adapter){
		// Must be a BaseAdapter, since onRefreshComplete calls notifyDataSetChanged on it.
		adapter = (BaseAdapter)_adapter;
		pullToRefreshListView.setAdapter(adapter);
	}
	
	public void loadFirst(){
		if(listener == null){
			throw new RuntimeException("listener can't null");
		}
		pageIndex = 1;
		// Each load must end with onRefreshComplete, or scrolling never requests another page.
		// The flag is set first, so a listener that completes at once clears it.
		isLoading = true;
		listener.onRefresh();
	}

	public void nextPage(){
		if(listener == null){
			throw new RuntimeException("listener can't null");
		}
		isLoading = true;
		// Pre-increment, so the first call after loadFirst requests page 2.
		listener.onNext(++pageIndex);
	}
	
	public void onRefreshComplete(){
		// Requires setAdapter to have run first.
		adapter.notifyDataSetChanged();
		pullToRefreshListView.onRefreshComplete();
		isLoading = false;
	}
}
