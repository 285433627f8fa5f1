/*
 * A ListView that reports when scrolling stops at or near its end, and that manages an optional
 * footer showing loading or no-more-data. An internal scroll listener records in mLastItemVisible
 * whether the last rows are on screen. When scrolling becomes idle with that flag set, it calls
 * the registered OnScrollBottomListener. When the height is wrap_content, the list measures to the
 * full height of its rows instead of scrolling within a bounded height. The footer is created
 * lazily on the first updateLoadingFootView call.
 */
package com.velvarix.ershou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britenix.android.velvarix.R;

public class MyListView extends ListView {

    private Context mContext;
    private OnScrollBottomListener mOnScrollBottomListener;
    /**
     * Written on every onScroll and read only when the scroll state changes, so it always reflects
     * the most recent scroll position.
     */
    private boolean mLastItemVisible;
    private View mListviewLoadingFootView;

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyListView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        // Only a wrap_content height is expanded. Fixed and match_parent heights keep the spec the
        // parent gave.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top
            // two bits hold the mode. With AT_MOST, the list takes the combined height of all its
            // rows.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void init(Context context) {
        mContext = context;
        // This is the only place the listener is set. Setting another scroll listener from outside
        // would replace it and stop the bottom callback.
        setOnScrollListener(new OnScrollListenerImp());
    }

    private class OnScrollListenerImp implements OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // True when the visible range reaches the last or second-to-last row. For example,
            // first=10, visible=9, total=20 gives 19 >= 19, so it counts. An empty list never
            // counts as at the bottom.
            mLastItemVisible = (totalItemCount > 0)
                    && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires only once scrolling settles, so a fling to the end gives one callback rather
            // than one per frame. It fires again on each later stop near the bottom, and does
            // nothing if no listener is set.
            if (mLastItemVisible && (scrollState == SCROLL_STATE_IDLE)) {
                if (mOnScrollBottomListener != null) {
                    mOnScrollBottomListener.onScrollBottom();
                }
            }
        }
    }
    
    public void setOnScrollBottomListener(OnScrollBottomListener bottomListener){
        mOnScrollBottomListener = bottomListener;
    }

    public interface OnScrollBottomListener {
        public void onScrollBottom();
    }
    
    /**
     * The footer is inflated and added on the first call only, and later calls reuse it. Its
     * progress bar and text are found by ids from the common library's R, so the footer layout
     * must contain those ids.
     */
    public void updateLoadingFootView(LoadingFootViewState state){
        if(mListviewLoadingFootView == null){
            mListviewLoadingFootView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_footer, null);
            addFooterView(mListviewLoadingFootView);
        }
        ProgressBar bar = (ProgressBar) mListviewLoadingFootView
                .findViewById(com.garnoren.common.R.id.listview_foot_progress);
        TextView textview = (TextView) mListviewLoadingFootView
                .findViewById(com.garnoren.common.R.id.listview_foot_more);
        switch(state){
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
            // HIDDEN hides the bar and the text but keeps the footer view attached to the list.
            textview.setVisibility(View.GONE);
            bar.setVisibility(View.GONE);
            break;
        }
    }

    public enum LoadingFootViewState {
        LOADING, NOMORE, HIDDEN;
    }
}
