/*
 * Callbacks PullToRefreshListViewUtil makes to reload from page 1 and to load a given page number,
 * starting at 2.
 */
package com.velvarix.tools;

public interface PullToRefreshListViewListener {

	public void onRefresh();
	public void onNext(int pageIndex);
}
