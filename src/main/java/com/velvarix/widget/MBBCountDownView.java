/*
 * Shows a countdown as two-digit hours, minutes and seconds. A single-thread scheduled executor
 * ticks once a second; each tick decrements the shared second count under the view's lock and
 * posts a message whose handler redraws from that count. The executor starts at construction,
 * stops on detach and restarts on reattach. setTime only sets the count, so the display first
 * changes on the next tick.
 */
package com.velvarix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MBBCountDownView extends LinearLayout {

	private TextView hourCount, minuteCount, secondCount;

	volatile int currentSecond;

	private ScheduledExecutorService scheduledExecutorService;

	public MBBCountDownView(Context context) {
		super(context);
		init(context);
	}

	public MBBCountDownView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init(context);
	}

	/*
	 * define the handler to receive the message
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Reads the count when the message is handled, not when it was sent, so a setTime
				// in between shows the new value.
				showTime(currentSecond);
				break;
			}
		}
	};

	private void init(Context context) {
		inflate(context, R.layout.view_tuan_count_down, this);
		hourCount = (TextView) findViewById(R.id.hour_count);
		minuteCount = (TextView) findViewById(R.id.minute_count);
		secondCount = (TextView) findViewById(R.id.second_count);

		// 设置Typeface
		hourCount.setTypeface(AppContext.getInstance().englishFrontTypeFace);
		minuteCount.setTypeface(AppContext.getInstance().englishFrontTypeFace);
		secondCount.setTypeface(AppContext.getInstance().englishFrontTypeFace);

		startTicking();
	}

	private void startTicking() {
		this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 设置固定时间任务，1秒执行一次
		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			public void run() {
				synchronized (MBBCountDownView.this) {
					// Once the count reaches zero, the task keeps running each second but posts
					// nothing more.
					if (currentSecond > 0) {
						Message msg = handler.obtainMessage();
						currentSecond--;
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			}
		}, 0, 1, TimeUnit.SECONDS);
	}
	
	public void showTime(int second) {
		// Example: 3725 gives h=1, m=125/60=2 and s=5, shown as 01 02 05; hours are not wrapped,
		// so 90000 shows 25.
		int h = second / 3600;
		int m = (second % 3600) / 60;
		int s = second % 60;
		hourCount.setText(((h > 9) ? "" + h : "0" + h));
		minuteCount.setText(((m > 9) ? "" + m : "0" + m));
		secondCount.setText(((s > 9) ? "" + s : "0" + s));
	}

	public synchronized void setTime(int second) {
		this.currentSecond = second;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scheduledExecutorService.isShutdown()) {
			startTicking();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		scheduledExecutorService.shutdownNow();
		super.onDetachedFromWindow();
	}

}
