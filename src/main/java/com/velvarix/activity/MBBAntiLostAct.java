/*
 * Shows and controls the link to an anti-lost device. On create it registers a receiver for
 * UPDATE_ACTION broadcasts and restores the last connected, lost or disconnected look from the
 * anti-lost shared preferences. The connect and disconnect buttons start or stop
 * MBBAntiLostService. Broadcasts carrying an "event" extra drive AntiLostReceiver, which switches
 * among four view states or updates single labels. Every state setter calls resetView first, so
 * texts, enabled flags and the circle animation always start from the same baseline.
 */
package com.velvarix.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.service.MBBAntiLostService;
import com.velvarix.tools.MediaUtil;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.VibrateUtil;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class MBBAntiLostAct extends BaseActivity {

	/**
	 * These values double as shared-preference keys; the receiver reads its intent extras with
	 * literals equal to BATTERY, DEVICE_NAME and RSSI, so changing these values does not change
	 * those reads.
	 */
	public static final String DEVICE_NAME = "deviceName";
	public static final String BATTERY = "battery";
	public static final String RSSI = "rssi";
	public static final String LOST = "lost";
	public static final String CONNECTED = "connected";
	public static final String MUTE = "mute";
	/**
	 * Only broadcasts with this action reach AntiLostReceiver, because registerReceiver builds its
	 * filter from it.
	 */
	public static final String UPDATE_ACTION = "com.velvarix.fragment.MBBMxdFrg.UpdateUI";

	@ViewInject(id = R.id.device_name)
	TextView deviceName;
	@ViewInject(id = R.id.battery)
	TextView battery;
	@ViewInject(id = R.id.rssi_info)
	TextView rssiInfo;

	@ViewInject(id = R.id.dun)
	ImageView dun;
	@ViewInject(id = R.id.setting)
	ImageView setting;
	@ViewInject(id = R.id.circle)
	ImageView circle;
	@ViewInject(id = R.id.phone)
	ImageView phone;

	@ViewInject(id = R.id.connect_btn, click = "onConnectBtnClick")
	Button connectBtn;
	@ViewInject(id = R.id.disconntect_btn, click = "onDisconnectBtnClick")
	Button disconnectBtn;

	@ViewInject(id = R.id.back, click = "back")
	ImageView back;

	@ViewInject(id = R.id.mute_mode_switcher, click = "onMuteModeSwitcher")
	ImageView muteModeSwitcher;

	/**
	 * Seeded from preferences in initView and updated by onConnected and onDisconnected events;
	 * the stopScan branch uses it to choose which state to return to.
	 */
	private boolean isConnected = false;
	private boolean isMuteOn = false; // 是否打开静音模式
	private AntiLostReceiver antiLostReceiver;
	/**
	 * Loaded lazily on the first startScan and set back to null on stopScan, so the next scan
	 * loads a fresh animation.
	 */
	private Animation rotateAnimation;
	/**
	 * Built once and reused, so repeated disconnect events re-show one dialog instead of stacking
	 * new ones.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_maixiaodun);
		// Registered before initView and unregistered in onDestroy, so updates reach the views for
		// the activity's whole life.
		registerReceiver();
		initView();
	}

	public void initView() {
		// CONNECTED wins over LOST, and LOST is read only when not connected; for example
		// connected=false and lost=true restores the lost view.
		isConnected = SharedPreferencesUtil.getInstance().getAntiLostSP().getBoolean(CONNECTED, false);
		isMuteOn = SharedPreferencesUtil.getInstance().getAntiLostSP().getBoolean(MUTE, false);

		muteModeSwitcher.setSelected(isMuteOn);
		if (isConnected) {
			setViewOnConnectedState();
		} else {
			// 先通过SP 判断上次是否处于lost
			if (SharedPreferencesUtil.getInstance().getAntiLostSP().getBoolean(LOST, false)) {
				setViewOnLostState();
			} else {
				setViewOnDisconnectedState();
			}
		}

	}

	/** 设置connected UI **/
	private void setViewOnConnectedState() {
		resetView();

		phone.setImageResource(R.drawable.mxd_connected_phone);
		circle.setImageResource(R.drawable.mxd_green_circle);
		dun.setImageResource(R.drawable.mxd_dun_red);

		disconnectBtn.setVisibility(View.VISIBLE);
		connectBtn.setVisibility(View.GONE);

		// Shows the stored signal value without its sign; a stored -67 appears as 67.
		rssiInfo.setText("相对距离：" + Math.abs(SharedPreferencesUtil.getInstance().getAntiLostSP().getInt(RSSI, 0)));
		deviceName.setText("设备名：" + SharedPreferencesUtil.getInstance().getAntiLostSP().getString(DEVICE_NAME, ""));
		battery.setText(SharedPreferencesUtil.getInstance().getAntiLostSP().getInt(BATTERY, 0) + "%");

	}

	/** 设置lost UI **/
	private void setViewOnLostState() {
		resetView();

		phone.setImageResource(R.drawable.mxd_lost_phone);

		circle.setImageResource(R.drawable.mxd_red_circle);
		// Fades from 0.1 to full opacity in 500 ms and back again, so the red circle pulses once a
		// second until resetView clears it.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1);
		alphaAnimation.setDuration(500);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		circle.setAnimation(alphaAnimation);
		alphaAnimation.start();

		dun.setImageResource(R.drawable.mxd_dun_red);

		disconnectBtn.setVisibility(View.VISIBLE);
		connectBtn.setVisibility(View.GONE);
	}

	/** 设置正在nearby的状态 **/
	private void setViewOnScanningState() {
		resetView();

		phone.setImageResource(R.drawable.mxd_disconnected_phone);

		circle.setImageResource(R.drawable.mxd_scaning_circle);

		dun.setImageResource(R.drawable.mxd_dun_green);

		// This label also serves as the scanning marker that onConnectBtnClick compares against.
		connectBtn.setText("连接中...");
		connectBtn.setVisibility(View.VISIBLE);
		disconnectBtn.setVisibility(View.GONE);
	}

	/** set界面元素到unconnected状态 **/
	private void setViewOnDisconnectedState() {
		resetView();

		phone.setImageResource(R.drawable.mxd_disconnected_phone);

		circle.setImageResource(R.drawable.mxd_green_circle);

		dun.setImageResource(R.drawable.mxd_dun_green);

		connectBtn.setVisibility(View.VISIBLE);
		disconnectBtn.setVisibility(View.GONE);
	}

	/** reset界面元素到初始状态 **/
	private void resetView() {
		// Stops either the lost pulse or the scan rotation before the next state sets its images.
		circle.clearAnimation();
		// Restores the idle label, so after any state other than scanning a connect click means
		// start rather than cancel.
		connectBtn.setText("点击连接");
		connectBtn.setEnabled(true);
		disconnectBtn.setEnabled(true);
		rssiInfo.setText("");
		deviceName.setText("");
		battery.setText("- - %");
	}

	private void showDialog() {
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("智能挂件正在远离您！");
			builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The acknowledge button silences both vibration and sound before closing the
					// dialog.
					VibrateUtil.getIntance().stopAntiLostVibrate();
					MediaUtil.getInstance().stopAntiLostMp3();
					dialog.dismiss();
				}
			});
			dialog = builder.create();
		}
		// The guard keeps a second disconnect event from calling show on a dialog that is already
		// on screen.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** onClick真正的连接按钮 **/
	public void onConnectBtnClick(View v) {
		// The button label is the only scanning flag, so this string must stay identical to the
		// one set in setViewOnScanningState.
		if (connectBtn.getText().equals("连接中...")) {
			// 停止nearby 开始不做连接业务
			stopAntiLostService();
			setViewOnDisconnectedState();
		} else {
			// 重开nearby业务 连接模块
			stopAntiLostService();
			startAntiLostService();
		}
	}

	/** onClick真正的断开连接按钮 **/
	public void onDisconnectBtnClick(View v) {
		stopAntiLostService();
		disconnectBtn.setEnabled(false);
		setViewOnDisconnectedState();
	}

	/** 静音模式的开关 **/
	public void onMuteModeSwitcher(View v) {
		isMuteOn = !isMuteOn;
		muteModeSwitcher.setSelected(isMuteOn);
		// commit writes synchronously, so initView on the next launch reads the new mute value.
		SharedPreferencesUtil.getInstance().getAntiLostSP().edit().putBoolean(MUTE, isMuteOn).commit();
	}

	private void startAntiLostService() {
		Intent intent = new Intent(this, MBBAntiLostService.class);
		startService(intent);
	}

	private void stopAntiLostService() {
		Intent intent = new Intent(this, MBBAntiLostService.class);
		stopService(intent);
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter(UPDATE_ACTION);
		// Reuses one receiver instance so unregisterReceiver removes the same object that was
		// registered.
		if (antiLostReceiver == null) {
			antiLostReceiver = new AntiLostReceiver();
		}
		registerReceiver(antiLostReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		if (antiLostReceiver != null)
			unregisterReceiver(antiLostReceiver);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	public class AntiLostReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with a missing or empty event are ignored entirely.
			String event = intent.getStringExtra("event");
			if (!StringUtil.isEmpty(event)) {
				MBBLog.d(this, "---> AntiLostReceiver onReceive  event = " + event);
				if (event.equals("onConnected")) {
					isConnected = true;
					setViewOnConnectedState();
				} else if (event.equals("onDisconnected")) {
					// A disconnect is treated as losing the device: the alert appears and the lost
					// view replaces the connected one.
					isConnected = false;
					showDialog();
					setViewOnLostState();
				} else if (event.equals("onGetBattery")) {
					// A missing battery extra shows as 0%.
					battery.setText(intent.getIntExtra("battery", 0) + "%");
				} else if (event.equals("onGetDeviceName")) {
					deviceName.setText("设备名：" + intent.getStringExtra("deviceName"));
				} else if (event.equals("onGetRssi")) {
					rssiInfo.setText("信号强度：" + Math.abs(intent.getIntExtra("rssi", 0)));
				} else if (event.equals("startScan")) {
					setViewOnScanningState();

					if (rotateAnimation == null) {
						rotateAnimation = AnimationUtils.loadAnimation(MBBAntiLostAct.this, R.anim.rotate_no_stop);
					}
					// reset rewinds a reused animation so every scan starts its rotation from the
					// beginning.
					rotateAnimation.reset();
					circle.setAnimation(rotateAnimation);
					rotateAnimation.start();
				} else if (event.equals("stopScan")) {
					if (rotateAnimation != null) {
						circle.clearAnimation();
						rotateAnimation = null;
					}
					// After scanning ends, the view returns to connected or disconnected based on
					// the last connect event.
					if (isConnected) {
						setViewOnConnectedState();
					} else {
						setViewOnDisconnectedState();
					}
				}
			}
		}
	}
}
