package com.garnoren.common.view.gallery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

/**
 * galley轮播图片
 * */
public class AutoScrollGallery extends MyGallery{
	
	/**
	 * Each message moves the selection one item forward with animation. The handler is bound to
	 * the thread that creates the view.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			AutoScrollGallery.this.setSelection(getSelectedItemPosition() + 1, true);
		}
		
	};

	public AutoScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Run this repeatedly from a timer to advance one item per run.
	 */
	public class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (this) {
				handler.obtainMessage().sendToTarget(); // 发送消息
			}
		}
	}
}
