/*
 * A ListView that treats its one header view as a page section with two resting points: header
 * shown down to the list bottom, or header scrolled away with item 1 at the top. onScroll runs
 * stopScrollingIfNeed, which jumps to a resting point and ends the fling when the header crosses
 * one. onScrollStateChanged runs smoothScrollIfNeed when idle, which glides to the nearer point.
 * shouldStopBottom and shouldStopTop make each halt fire once per crossing. isHeaderState records
 * which point was chosen last, and oldFirstVisiblePos tracks moves between positions 0 and 1. With
 * no header added, both hooks do nothing.
 */
package com.velvarix.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MBBSegmentListview extends ListView implements AbsListView.OnScrollListener{

	/**
	 * 是否需要停止滚动到底部 
	 */
	private boolean shouldStopBottom = true;
	/**
	 * 是否需要停止滚动到顶部 
	 */
	private boolean shouldStopTop = true;
	/**
	 * 是否是头部状态
	 */
	private boolean isHeaderState = true;
	/**
	 * 是否自动滚动
	 */
	private boolean isAutoState = false;
	/**
	 * 第一个可见item的位置
	 */
	private int oldFirstVisiblePos;
	/**
	 * 监听自动滚动
	 */
	private AutoScrollListener autoScrollListener;
	
	private View headerView;
	
	
	public MBBSegmentListview(Context context) {
		super(context);
		init(context);
	}

	public MBBSegmentListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBSegmentListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
	 // The view is its own scroll listener. Replacing it from outside turns off all of the
	 // snapping.
	 setOnScrollListener(this);
	}
	
	@Override
	public void addHeaderView(View v) {
		// Only the most recently added header is remembered, and all the position logic uses it.
		headerView = v;
		super.addHeaderView(v);
	}
	
	private void stopScrollingIfNeed(){
		if(headerView!=null){
			//如果headerview已经到了底部并且已经滚动到顶部，则自动滚动
			if(headerView.getBottom()<=getBottom()&&getFirstVisiblePosition()==0){
				isAutoState = true;
				
			}else if(headerView.getBottom()<headerView.getHeight()){
				isAutoState = false;
				
			}
			
		//如果headerview已经到了底部，则停止滚动
			if(headerView.getBottom()<=getBottom()){
				// The flag lets the bottom halt fire once. It is rearmed only after the header
				// bottom moves back below the list bottom.
				if(shouldStopBottom){
					stopScrollingOnBottom() ;
					shouldStopBottom = false;
				}			
			}else{
				shouldStopBottom = true;
			}		
		//如果headerview已经到了顶部，则停止滚动
			if((getFirstVisiblePosition()==0&&oldFirstVisiblePos==1)||(getFirstVisiblePosition()==1&&oldFirstVisiblePos==0)){
				if(shouldStopTop){
					stopScrollingOnTop();
					shouldStopTop = false;
				}
			}			
			// The top halt is rearmed once the first position holds steady at a non-zero value.
			if(getFirstVisiblePosition()==oldFirstVisiblePos&&oldFirstVisiblePos!=0){
				shouldStopTop = true;
			}		
			// Stored so the next onScroll can see the 0/1 change.
			oldFirstVisiblePos = getFirstVisiblePosition();
		}
	}
	
	/**
	 * 如果headerview已经到了某个位置，则自动滚动到某个位置
	 */
	private void smoothScrollIfNeed(){
		if(headerView!=null&&isAutoState){
			if(isHeaderState){
				// Hysteresis: with a list height of 900, header state hides below 600 and shows
				// from 600 to 899. Otherwise it hides only below 300. Either way the current state
				// is easier to keep.
				if(headerView.getBottom()<getHeight()*2/3){
					smoothScrollToTop();
				}else if(headerView.getBottom()<getHeight()){
					smoothScrollToBottom();
				}
			}else{
					if(headerView.getBottom()<getHeight()/3){
						smoothScrollToTop();
					}else{
						smoothScrollToBottom();
					}
			}
		}
	}
	
	/**
	 * 滚动到顶部:将headerview隐藏        
	 */
	@SuppressLint("NewApi")
	private void smoothScrollToTop(){
		// Cleared before posting, so the next idle check uses the 1/3 threshold.
		isHeaderState = false;		
		MBBSegmentListview.this.post(new Runnable() {
			@Override
			public void run() {
				// Below API 11 smoothScrollToPositionFromTop is not available, so the list jumps
				// there instead. A negative offset of the header height puts the header just above
				// the top.
				if(Build.VERSION.SDK_INT<11){
					MBBSegmentListview.this.setSelectionFromTop(0, -headerView.getHeight());
				}else{
					MBBSegmentListview.this.smoothScrollToPositionFromTop(0, -headerView.getHeight());
				}
			}
		});
		if(autoScrollListener!=null){
			autoScrollListener.onScrollToTop();
		}
	}
	
	
	
	/**
	 * 滚动到底部：将headerview显示
	 */
	private void smoothScrollToBottom(){	
		isHeaderState = true;
		// Rearms the top halt so the next pass from position 0 to 1 stops again.
		shouldStopTop = true;		
		MBBSegmentListview.this.post(new Runnable() {	
			@SuppressLint("NewApi")
			@Override
			public void run() {
				if(Build.VERSION.SDK_INT<11){
					// Offset height minus header height places the header so its bottom meets the
					// list bottom.
					MBBSegmentListview.this.setSelectionFromTop(0, getHeight()-headerView.getHeight());
				}else{
					MBBSegmentListview.this.smoothScrollToPositionFromTop(0, getHeight()-headerView.getHeight());
				}
			}
		});
		if(autoScrollListener!=null){
			autoScrollListener.onScrollToBottom();
		}
	}
	
	/**
	 * 滚动到底部，停止滚动
	 */
	private void stopScrollingOnBottom(){
		setSelectionFromTop(0,getHeight()-headerView.getHeight());
		stopScroll();
	}
	
	/**
	 * 滚动到顶部，停止滚动
	 */
	private void stopScrollingOnTop(){
		// Item 1 at offset 0 puts the first row after the header at the top.
		setSelectionFromTop(1,0);	
		stopScroll();
	}
	
	public void stopScroll() {
		try {
			// Ends a running fling by reading AbsListView's private fling runnable and calling its
			// endFling through reflection. Any exception is swallowed, so if either member is
			// missing this returns without stopping the fling.
			Field field = AbsListView.class.getDeclaredField("mFlingRunnable");
			field.setAccessible(true);

			Object flingRunnable = field.get(this);
			if (flingRunnable != null) {

				Method method = Class.forName("android.widget.AbsListView$FlingRunnable").getDeclaredMethod("endFling");
				method.setAccessible(true);
				method.invoke(flingRunnable);
			}
		} catch (Exception localException) {
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 如果headerview已经到了底部或顶部，则停止滚动
		stopScrollingIfNeed();		
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滚动停止时，如果headerview已经到了某个位置，则自动滚动到某个位置
		if(scrollState == SCROLL_STATE_IDLE){
			smoothScrollIfNeed();
		}
	}
	
	public void setAutoScrollListener(
			AutoScrollListener autoScrollListener) {
		this.autoScrollListener = autoScrollListener;
	}
	
	public AutoScrollListener getAutoScrollListener() {
		return autoScrollListener;
	}



	public interface AutoScrollListener{
		public void onScrollToTop();
		public void onScrollToBottom();
	}
	
}
