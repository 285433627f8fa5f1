// Stand-in for the PLA library's PLA_AbsListView: a ListView that also reports scrolling to a
// PLA scroll listener.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PLA_AbsListView extends ListView {
	private AbsListView.OnScrollListener listListener;
	private OnScrollListener plaListener;

	public interface OnScrollListener {
		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int state) {
				if (listListener != null) listListener.onScrollStateChanged(view, state);
				if (plaListener != null) plaListener.onScrollStateChanged(PLA_AbsListView.this, state);
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (listListener != null) listListener.onScroll(view, first, visible, total);
				if (plaListener != null) plaListener.onScroll(PLA_AbsListView.this, first, visible, total);
			}
		});
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		listListener = l;
	}

	public void setOnScrollListener(OnScrollListener l) {
		plaListener = l;
	}
}
