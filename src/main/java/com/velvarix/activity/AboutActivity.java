/*
 * Shows the app version, a cache-clearing button and a logo that counts rapid taps. Each logo tap
 * less than 500 ms after the previous one raises the count; otherwise the count restarts at 1.
 * Every tap also reschedules a one-shot timer task for 500 ms later, and that task posts to a
 * handler. The handler opens a test page only if the count is exactly 5 when the taps stop. A
 * result code of 1111 from a child screen is passed back to the caller, and the timer is cancelled
 * on destroy.
 */
package com.velvarix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.SystemConstant;
import com.velvarix.view.CommonHeaderView;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.ViewInject;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private static String TAG = "AboutActivity";
	@ViewInject(id=R.id.version)
	private TextView versionText;
	@ViewInject(id = R.id.header)
	private CommonHeaderView header;
	
	@ViewInject(id = R.id.about_cleancache_btn)
	private TextView cleanCache;
	
	@ViewInject(id= R.id.aboutlogo)
    private ImageView aboutLogo;
	
	private TimerTask task;
	
	private Timer delayTimer;
	
	private int interval = 500; // 间隔时间(毫秒)
	private int count;
	
	/**
	 * Set when the activity is constructed, so a first tap under 500 ms after that raises the
	 * count from 0 to 1, which is the same value a reset would give.
	 */
	private long firstTime = System.currentTimeMillis();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_more);
		initPages();
		initListeners();
	}

	private void initPages(){
		versionText.setText("麦包包 For Android 版本号:"+SystemConstant.getClientVerName());
	}
	
	private void initListeners() {
		cleanCache.setOnClickListener(this);
		aboutLogo.setOnClickListener(this);
		header.setOnLeftImgClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back(v);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.about_cleancache_btn){
			AppContext.getInstance().cleanCache();
			Toast.makeText(this,"清理完毕",Toast.LENGTH_LONG).show();
		}else if(v.getId() == R.id.aboutlogo){
			long secondTime = System.currentTimeMillis();
			MBBLog.d(this, "secondTime = " + secondTime + "  firstTime = " + firstTime);
			// Example: taps at 0, 300, 600, 900 and 1200 ms are each under 500 ms apart and give
			// counts 1 to 5. A following tap 600 ms later resets the count to 1.
			if(secondTime-firstTime < interval){
				count++;
			}else{
				count = 1;
			}
			// Rescheduling on every tap means the handler reads the count only after a 500 ms
			// pause in tapping.
			delay();
			firstTime = secondTime;
		}
	}
	
	// 延迟函数
	private void delay(){
		// Cancelling the pending task leaves only the newest tap's task able to fire.
		if(task != null){
			task.cancel();
		}
		task = new TimerTask() {

			@Override
			public void run() {
				// The timer runs on its own thread, so the count check is sent to the handler,
				// which runs on the thread that built the activity.
				Message message = new Message();
				handler.sendMessage(message);
			}
		};
		if(delayTimer == null){
			delayTimer = new Timer();
		}
		delayTimer.schedule(task, interval);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MBBLog.d(this, "count = " + count);
			// Exactly five taps are needed; a burst of six or more opens nothing.
			if(count == 5){
				// 进H5测试环境
				MBBActDispatcher.goMBBActivityAct(AboutActivity.this, "http://m.shop.example/a-apptest.html", null);
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes result 1111 for request 0 back to this screen's caller and closes it, so the
		// whole chain of screens can close together.
		if (requestCode==0&&resultCode == 1111) {
			setResult(1111);
			finish();
		}
	};
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops a pending task from posting after the activity is gone.
		if(delayTimer != null){
			delayTimer.cancel();
			delayTimer = null;
		}
		super.onDestroy();
	}
}
