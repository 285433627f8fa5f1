// Stand-in for the pull-to-refresh fork's PullToRefreshMultiColumnListView: pull-to-refresh
// around the PLA MultiColumnListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.huewu.pla.lib.MultiColumnListView;

public class PullToRefreshMultiColumnListView extends PullToRefreshAdapterViewBase<MultiColumnListView> {
	public PullToRefreshMultiColumnListView(Context context) {
		super(context);
	}

	public PullToRefreshMultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshMultiColumnListView(Context context, Mode mode) {
		super(context, mode);
	}

	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	protected MultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
		MultiColumnListView lv = new InternalMultiColumnListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	class InternalMultiColumnListView extends MultiColumnListView implements EmptyViewMethodAccessor {
		InternalMultiColumnListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setEmptyView(View emptyView) {
			PullToRefreshMultiColumnListView.this.setEmptyView(emptyView);
		}

		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
