/*
 * A ScrollView that reports scroll positions to up to three listeners, each of which may be null.
 * onScrollChanged forwards every change and calls the bottom listener while the viewport reaches
 * the end of the scroll range. onTouchEvent reports the position on each touch event and, when the
 * finger lifts, starts polling through the handler every 5 ms. The polling keeps reporting until
 * two reads in a row match, so it covers movement that continues after the finger is gone.
 * lastScrollY is shared between the touch handler and the polling step.
 */
package com.velvarix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView{

	
	private OnScrollListener onScrollListener;
	private OnScrollChnagedListener onScrollChnagedListener;
	


	private ScrollBottomListener scrollBottomListener;
	private int lastScrollY;
	/**
	 * Each message reads getScrollY and compares it with lastScrollY, and reschedules itself only
	 * while the value differs. The listener is called on the final, unchanged read as well. For
	 * example, after release the reads might be 100, 140, 300 and 300, and the fourth read ends
	 * the loop.
	 */
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            int scrollY = ObservableScrollView.this.getScrollY();

            // keep polling until the scroll position settles
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }

        }
    };
    public interface OnScrollChnagedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){

    	// This holds whenever the visible bottom edge reaches the content height. With a height of
    	// 800 and a range of 2000, any t of 1200 or more fires it, and it fires again on each
    	// further change while that stays true.
    	if( this.getHeight()+t >=this.computeVerticalScrollRange()){
    		if(scrollBottomListener!=null)
    		scrollBottomListener.scrollBottom();
    	}

		if(onScrollChnagedListener!=null){
			onScrollChnagedListener.onScrollChanged(l, t, oldl, oldt);
		}

    }


	public interface ScrollBottomListener{
    	public void scrollBottom();
    }
	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener){
    	this.scrollBottomListener = scrollBottomListener;
    }
	public void setOnScrollChnagedListener(OnScrollChnagedListener onScrollChnagedListener) {
		this.onScrollChnagedListener = onScrollChnagedListener;
	}
    public interface OnScrollListener{
    	public void onScroll(int scrollY);
    }
    public void setOnScrollListener(OnScrollListener onScrollListener){
		this.onScrollListener = onScrollListener;
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // This assignment sets the baseline for the first poll, so if the view has not moved 5
            // ms after release, polling stops after a single report.
            onScrollListener.onScroll(lastScrollY = this.getScrollY());
        }
        switch (ev.getAction()) {
	        case MotionEvent.ACTION_UP:
	            // Only the finger lift starts polling; other actions just report the current
	            // position above.
	            handler.sendMessageDelayed(handler.obtainMessage(), 5);
	            break;
	        default:
	        break;
        
	    }
        return super.onTouchEvent(ev);
    }
 
}
