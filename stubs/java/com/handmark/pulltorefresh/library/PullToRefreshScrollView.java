// Stand-in for the app's fork of PullToRefresh's scroll view: the served 2.1.1 library pulls a plain
// ScrollView, the fork pulls the app's MBBCustomScrollView (the served file is left out at build time).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.mbaobao.widget.MBBCustomScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<MBBCustomScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected MBBCustomScrollView createRefreshableView(Context context, AttributeSet attrs) {
		MBBCustomScrollView scrollView = new MBBCustomScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = mRefreshableView.getChildAt(0);
		return child != null && mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
	}
}
