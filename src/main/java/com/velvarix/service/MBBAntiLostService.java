/*
 * Background service that keeps a Bluetooth LE anti-loss tag connected and raises an alarm when
 * the link drops. Creation starts a scan, connects to a scanned device half a second after each
 * scan result, and starts a thread that requests RSSI every two seconds while connected. Device
 * callbacks store connection, name, battery and RSSI in the anti-lost SharedPreferences and
 * broadcast one UpdateUI action whose "event" extra names what happened. An unexpected disconnect
 * sets "lost" and vibrates, rings and posts a notification. Destruction sets disconnectClicked
 * before disconnecting, so that teardown is not treated as a loss, and then wipes the stored
 * state.
 */
package com.velvarix.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.app.TaskStackBuilder;

import com.comime.swdevice.DeviceListener;
import com.comime.swdevice.DeviceScanCallBack;
import com.comime.swdevice.SWDevice;
import com.comime.swdevice.SWDeviceScanManager;
import com.velvarix.activity.MBBMainAct;
import com.velvarix.tools.MediaUtil;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.VibrateUtil;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

public class MBBAntiLostService extends Service implements DeviceListener {
	
	private static final String TAG = "MBBAntiLostService";
	/**
	 * Created with the service on its main thread, so the delayed connect runnables run there;
	 * onDestroy clears its queue.
	 */
	private Handler handler = new Handler();
	
	private SWDevice swDevice;
	private SWDeviceScanManager swDeviceScanManager;

	/**
	 * Set only in onDestroy; onDisconnected reads it to tell a deliberate teardown from a lost
	 * tag.
	 */
	private boolean disconnectClicked;
	private Thread rssiThread;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		swDevice = new SWDevice(getApplicationContext(), 0);
		swDevice.setDeviceListener(this);
		
        swDeviceScanManager = new SWDeviceScanManager(getApplicationContext());
        
        swDeviceScanManager.setScanCallBack(new DeviceScanCallBack() {
			@Override
			public void onLeScan(final BluetoothDevice device, int rssi,
					byte[] scanRecord) {
				MBBLog.d(this, "----onLeScan----");
				// Every scan result queues its own connect, so several results before the first
				// connection can each replace the device and call connect; scanning stops only in
				// onConnected or onDestroy.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						swDevice.setBluetoothDevice(device);
						MBBLog.d(this, "--->  swDevice.connect()");
						swDevice.connect();
					}
				}, 500);
			}
		});
        
        swDeviceScanManager.startScan();
        
        // Every UI update uses this same action, and the receiver tells events apart by the
        // "event" extra.
        Intent intent = new Intent("com.velvarix.fragment.MBBMxdFrg.UpdateUI");
        intent.putExtra("event", "startScan");
        sendBroadcast(intent);
        
        rssiThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Loops until interrupted. An interrupt during sleep ends it through
				// InterruptedException, and an interrupt that arrives during readRssi leaves the
				// flag set, so the next sleep throws at once.
				while (true) {
					if(swDevice != null && swDevice.isConnected()) {
						swDevice.readRssi();
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		});
        rssiThread.start();
        
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When the system restarts the service, onCreate runs again and a fresh scan begins.
		return START_STICKY; // 如被系统杀死会自动启动
	}
	
	 // 在onDestroy调用，因为此时是断开
	private void clearAntiLostSP() {
		// Removes every key the device callbacks write; the "mute" setting is kept.
		SharedPreferencesUtil.getInstance().getAntiLostSP().edit()
				.remove("connected").remove("battery").remove("rssi").remove("deviceName").remove("lost").commit();
	}
	
	@Override
	public void onDestroy() {
		// Must come before disconnect so that a disconnect callback from this teardown does not
		// raise the alarm.
		disconnectClicked = true;
		
		if (rssiThread != null) {
			rssiThread.interrupt();
		}
		// Scanning is stopped and pending delayed connects are dropped before disconnecting, so a
		// queued connect cannot reopen the link after teardown.
		swDeviceScanManager.stopScan();
		handler.removeCallbacksAndMessages(null);
		
		swDevice.remove();
        swDevice.disconnect();
        
		clearAntiLostSP();
		
		super.onDestroy();
	}
	
	private void alertUser() {
		// 震动
		VibrateUtil.getIntance().antiLostVibrate();
		// 播放铃声
		if (!SharedPreferencesUtil.getInstance().getAntiLostSP().getBoolean("mute", false)) {
			MediaUtil.getInstance().playAntiLostMp3();
		}
		// 状态栏提示
		showNotification();
	}
	
	private void stopAlertUser() {
		VibrateUtil.getIntance().stopAntiLostVibrate();
		MediaUtil.getInstance().stopAntiLostMp3();
	}
	
	private void showNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
			.setSmallIcon(R.drawable.new_icon)
			.setContentTitle("智能挂件失去连接")
			.setContentText("您的智能挂件已失去连接，请检查你包包是否在你身边");
		
		Intent resultIntent = new Intent(getApplicationContext(), MBBMainAct.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
		stackBuilder.addParentStack(MBBMainAct.class);
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT means repeated alarms reuse one PendingIntent.
		PendingIntent resultpendiIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		
		builder.setContentIntent(resultpendiIntent);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The fixed id 0 makes each new alarm replace the previous notification rather than add
		// another.
		notificationManager.notify(0, builder.getNotification());
	}
	
	@Override
	public void onConnected(int tag, BluetoothDevice device) {
		MBBLog.d(this, "device" + tag + " connected  " + device.getAddress());
		// 如果连接上则停止警报
		stopAlertUser();
		
		SharedPreferencesUtil.getInstance().getAntiLostSP().edit()
				.putBoolean("connected", true).commit();
		
		// Once connected, scanning stops so no further scan results queue connects.
		swDeviceScanManager.stopScan();
		
		Intent intent = new Intent("com.velvarix.fragment.MBBMxdFrg.UpdateUI");
		intent.putExtra("event", "stopScan");
        sendBroadcast(intent);
		
        // The same Intent is sent again with its "event" extra replaced, so the UI gets "stopScan"
        // and then "onConnected".
        intent.putExtra("event", "onConnected");
        sendBroadcast(intent);
        
		// The three reads are spaced apart on a worker thread; their results come back through
		// onGetDeviceName, onGetBattery and onGetRssi. Any exception, including an interrupt, ends
		// the sequence silently.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(300);
					swDevice.readDeviceName();
					Thread.sleep(300);
					swDevice.readBattery();
					Thread.sleep(150);
					swDevice.readRssi();
				} catch (Exception e) {
				}
			}
		}).start();
	}
	
	@Override
	public void onDisconnected(int tag, BluetoothDevice device) {
		MBBLog.d(this, "device" + tag + " disconnected  "
				+ device.getAddress() + "  disconnectClicked = " + disconnectClicked);

		// "connected" is cleared on every disconnect, while "lost", the alarm and the UI event
		// happen only when the service is not being destroyed.
		SharedPreferencesUtil.getInstance().getAntiLostSP().edit()
				.putBoolean("connected", false).commit();
		if (!disconnectClicked) {
			// 失去连接则发出警报
			SharedPreferencesUtil.getInstance().getAntiLostSP().edit()
					.putBoolean("lost", true).commit();
            alertUser();
            
            Intent intent = new Intent("com.velvarix.fragment.MBBMxdFrg.UpdateUI");
            intent.putExtra("event", "onDisconnected");
            sendBroadcast(intent);
        }
	}
	
	@Override
	public void onSendSuccess(int tag, int value, BluetoothDevice device) {
	}
	
	@Override
	public void onGetValue(int tag, int value, BluetoothDevice device) {
		// Only a default branch exists, so every received value is ignored.
		switch (value) {
		default:
			break;
		}
	}
	
	@Override
	public void onGetDeviceName(int tag, String deviceName,
			BluetoothDevice device) {
		SharedPreferencesUtil.getInstance().getAntiLostSP().edit()
				.putString("deviceName", deviceName).commit();
		
		Intent intent = new Intent("com.velvarix.fragment.MBBMxdFrg.UpdateUI");
		intent.putExtra("event", "onGetDeviceName");
		intent.putExtra("deviceName", deviceName);
        sendBroadcast(intent);
	}
	
	@Override
	public void onGetImageVerAndType(int tag, int ver, char type,
			BluetoothDevice device) {
	}
	
	@Override
	public void onGetRssi(int tag, int rssi, BluetoothDevice device) {
		// Reached both from the two-second poll and from the read after connecting; each result
		// overwrites the stored value and is broadcast.
		SharedPreferencesUtil.getInstance().getAntiLostSP().edit()
				.putInt("rssi", rssi).commit();
		
		Intent intent = new Intent("com.velvarix.fragment.MBBMxdFrg.UpdateUI");
		intent.putExtra("event", "onGetRssi");
		intent.putExtra("rssi", rssi);
        sendBroadcast(intent);
	}
	
	@Override
	public void onGetBattery(int tag, int battery, BluetoothDevice device) {
		SharedPreferencesUtil.getInstance().getAntiLostSP().edit()
				.putInt("battery", battery).commit();
		
		Intent intent = new Intent("com.velvarix.fragment.MBBMxdFrg.UpdateUI");
		intent.putExtra("event", "onGetBattery");
		intent.putExtra("battery", battery);
        sendBroadcast(intent);
	}
	
	@Override
	public void onGetOADProgress(int tag, float value, BluetoothDevice device) {
	}
}
