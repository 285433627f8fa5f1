package com.handmark.mbaobao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scroll view inside PullToRefreshScrollView. It can stop taking touches from its children
 * (so an inner list scrolls by itself) and says when its bottom is reached.
 */
public class MBBCustomScrollView extends ScrollView {

	private boolean interceptTouchEvent = true;

	private ScrollBottomListener scrollBottomListener;

	public MBBCustomScrollView(Context context) {
		super(context);
	}

	public MBBCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterceptTouchEvent(boolean interceptTouchEvent) {
		this.interceptTouchEvent = interceptTouchEvent;
	}

	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptTouchEvent && super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollBottomListener != null && getHeight() + t >= computeVerticalScrollRange()) {
			scrollBottomListener.scrollBottom();
		}
	}

	public interface ScrollBottomListener {
		void scrollBottom();
	}
}
