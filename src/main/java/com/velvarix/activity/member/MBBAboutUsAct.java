/*
 * Shows the app version and counts rapid taps on the icon: a tap within 500 ms of the previous one
 * adds to count, a slower tap restarts it at 1. Each tap replaces a one-shot timer set for 500 ms
 * later, so the timer only fires after a pause. When it fires, the handler opens a test page only
 * if exactly five quick taps preceded the pause.
 */
package com.velvarix.activity.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.SystemConstant;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.ViewInject;

/**
 * 关于我们页面，连续快速点击图标5次进入测试页
 */
public class MBBAboutUsAct extends BaseActivity {

	@ViewInject(id = R.id.version) TextView version;
	@ViewInject(click = "back", id = R.id.back) ImageView back;
	@ViewInject(click = "iconClick", id = R.id.icon) ImageView icon;
	int count;
	private int interval = 500;
	private long firstTime = System.currentTimeMillis();
	private TimerTask task;
	private Timer delayTimer;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MBBLog.d(this, "count = " + count);
			// Six or more quick taps give a count above 5 and open nothing.
			if (count == 5) {
				MBBActDispatcher.goMBBActivityAct(MBBAboutUsAct.this, "http://m.shop.example/a-apptest.html", null);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_about_us);
		version.setText(getString(R.string.about_us_version, SystemConstant.getClientVerName()));
	}

	@Override
	protected void onDestroy() {
		// Stops a pending tap timer from posting to the handler after the screen closes.
		if (delayTimer != null) {
			delayTimer.cancel();
		}
		super.onDestroy();
	}

	public void iconClick(View v) {
		long secondTime = System.currentTimeMillis();
		MBBLog.d(this, "secondTime = " + secondTime + "  firstTime = " + firstTime);
		// Example: taps at 0, 300, 650, 900 and 1200 ms are each under 500 ms apart, so count
		// reaches 5.
		if (secondTime - firstTime < interval) {
			count++;
		} else {
			count = 1;
		}
		delay();
		firstTime = secondTime;
	}

	/**
	 * Cancels the previous task and timer so only the latest tap's timer survives; its message
	 * reaches the handler on the main thread.
	 */
	private void delay() {
		if (task != null) {
			task.cancel();
		}
		if (delayTimer != null) {
			delayTimer.cancel();
		}
		task = new TimerTask() {
			public void run() {
				Message message = new Message();
				handler.sendMessage(message);
			}
		};
		delayTimer = new Timer();
		delayTimer.schedule(task, interval);
	}
}
