package com.velvarix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

/**
 * 自动循环滚动的Gallery控件
 * 
 */
public class AutoScrollGallery extends MyGallery {
	public AutoScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each run posts one empty message; the handler, bound to the thread that built the view,
	 * moves the selection one item forward, animated.
	 */
	public class ScrollTask implements Runnable {

		public void run() {
			synchronized (this) {
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// get the current item selected
			// set the next item to be selected
			setSelection(getSelectedItemPosition() + 1, true);
		}
	};
}
