/*
 * A ListView that watches its own scrolling and calls a bottom listener once the visible rows come
 * within lastItemVisibleCount items of the end. It also keeps a footer row, added the first time
 * it is needed, that shows a loading state, a no-more state or nothing. The footer state is also a
 * gate: the bottom callback fires only while the state is HIDDEN, so a caller sets LOADING before
 * it fetches and HIDDEN or NOMORE after. The internal scroll listener takes the ListView's single
 * listener slot, so it passes every event on to the custom listener.
 */
package com.velvarix.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britenix.android.velvarix.R;

public class MBBListView extends ListView{
	private Context mContext;
	private OnScrollBottomListener mOnScrollBottomListener;
	protected AbsListView.OnScrollListener mOnScrollListener;
	private View mListviewLoadingFootView;
	/**
	 * Threshold in rows from the end. The constructors that take attributes replace the default
	 * with the styled attribute at index 0.
	 */
	private int lastItemVisibleCount = 3;//默认
	
	/**
	 * Starts as HIDDEN, so the first time the list reaches the bottom the callback fires, even
	 * before any footer exists.
	 */
	private LoadingFootViewState state = LoadingFootViewState.HIDDEN;

	public MBBListView(Context context) {
		super(context);
		init(context);
	}

	public MBBListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MBBListView);
		// Reads the first attribute of the MBBListView styleable by index. The current default of
		// 3 is kept when the attribute is absent.
		lastItemVisibleCount = typedArray.getInt(0, lastItemVisibleCount);
		typedArray.recycle();
		init(context);

	}

	public MBBListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MBBListView);
		lastItemVisibleCount = typedArray.getInt(0, lastItemVisibleCount);
		typedArray.recycle();
		
		init(context);
	}
	
	protected void init(Context context){
		mContext = context;
		// Calling setOnScrollListener again from outside would replace this listener and turn off
		// bottom detection and forwarding, so outside code uses setOnCustomerScrollListener
		// instead.
		setOnScrollListener(new OnScrollListenerImp());
	}
	
	public void setOnScrollBottomListener(OnScrollBottomListener onScrollBottomListener){
		mOnScrollBottomListener = onScrollBottomListener;
	}

	public void setOnCustomerScrollListener(OnScrollListener onCustomerScrollListener){
		mOnScrollListener = onCustomerScrollListener;
	}
	
	/**
	 * The state is stored before the footer is touched, so the gate in onScroll changes even for
	 * HIDDEN. The footer is inflated and added only on the first call, and later calls reuse it.
	 */
	public void updateLoadingFootView(LoadingFootViewState state) {
		this.state  = state;
		if (mListviewLoadingFootView == null) {
			mListviewLoadingFootView = LayoutInflater.from(mContext).inflate(R.layout.listview_footer,null);
			addFooterView(mListviewLoadingFootView);
		}
		
		ProgressBar bar = (ProgressBar) mListviewLoadingFootView.findViewById(com.garnoren.common.R.id.listview_foot_progress);
		TextView textview = (TextView) mListviewLoadingFootView.findViewById(com.garnoren.common.R.id.listview_foot_more);
		switch (state) {
		case LOADING:
			textview.setText("加载中...");
			bar.setVisibility(View.VISIBLE);
			textview.setVisibility(View.VISIBLE);
			break;
		case NOMORE:
			textview.setText("没有更多数据了");
			bar.setVisibility(View.GONE);
			textview.setVisibility(View.VISIBLE);
			break;
		case HIDDEN:
			textview.setVisibility(View.GONE);
			bar.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	public void setLastVisibleItemCount(int lastVisibleItemCount){
		lastItemVisibleCount = lastVisibleItemCount;
	}
	
	public enum LoadingFootViewState{LOADING,NOMORE,HIDDEN}
	
	/**
	 * 滚动到底部之后的回调接口
	 */
	public interface OnScrollBottomListener {

		public abstract void onScrollBottom();

	}
	
	public class OnScrollListenerImp implements OnScrollListener {
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// An empty list never fires the bottom callback.
			if (totalItemCount > 0) {
				// Example: total 20 and threshold 3 give a trigger at first+visible >= 17, such as
				// first 10 and visible 7. This fires on every onScroll while in range, so only the
				// HIDDEN check stops repeat calls.
				if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - lastItemVisibleCount) ) {//最后一条item可见，并且加载更多无效状态时
					if (mOnScrollBottomListener != null && state == LoadingFootViewState.HIDDEN ) {
						mOnScrollBottomListener.onScrollBottom();
					}
				}
			}
			// The custom listener gets every onScroll, as it gets every onScrollStateChanged.
			if (mOnScrollListener != null) {//如果使用了用户自定义的滑动监听
				mOnScrollListener.onScroll(view,firstVisibleItem, visibleItemCount, totalItemCount);
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mOnScrollListener != null) {//如果使用了用户自定义的滑动监听
				mOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

	}
}
