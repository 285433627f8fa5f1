/*
 * Downloads an APK from the URL in the start intent into an external-storage cache folder, shows a
 * notification with a progress bar, and opens the package installer when the download finishes.
 * onStart launches a worker thread for the download and builds the notification. A single-thread
 * scheduler sends message 1 to the main-thread handler every second. The worker writes the shared
 * progress field and the handler reads it to redraw the bar. When progress reaches 100, the
 * handler marks the notification done, stops the scheduler and stops the service. A download
 * failure posts the same cleanup, with the notification cancelled instead.
 */
package com.velvarix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.velvarix.tools.Tools;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MBBUpdateAPKService extends Service {

	private static final String TAG = "MBBUpdateAPKService";

	private ScheduledExecutorService scheduledExecutorService;
	
	private String url;
	private String fileName;
	private String cacheFilePath;
	private int notificationID;
	/**
	 * Percentage from 0 to 100, written by the download thread and read by the handler on each
	 * tick. It is capped at 99 during the transfer and reaches 100 only after the installer is
	 * started.
	 */
	private int progress;
	
	private Notification notification;
	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		// Ends with a slash because the file name is appended directly.
		cacheFilePath = Environment.getExternalStorageDirectory()+"/velvarix/apk/";
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		if(intent != null) {
			url = intent.getStringExtra("url");
			
			// Without a network, neither the download nor the notification is started.
			if(Tools.getInstance().isNetworkAvailable()) {
				downloadTheFile();
				showNotification();
			}
			
			super.onStart(intent, startId);
		}
	}

	private void showNotification() {
		if(notification == null) {
			Random random = new Random();
			// The same id is used by every notify and by the cancel on failure.
			notificationID = random.nextInt();
			
			notification = new Notification(R.drawable.new_icon, "下载最新版麦包包", System.currentTimeMillis() + 1000);  
			notification.flags = Notification.FLAG_INSISTENT;
			
			PendingIntent contentIntent = PendingIntent.getActivity(AppContext.getInstance(),  
					0, new Intent(), 0);
			
			notification.contentIntent = contentIntent;
			
			if(remoteViews == null){
				remoteViews = new RemoteViews(getPackageName(),R.layout.notification_donwload_view); // 自定义的RemoteViews
			}
			remoteViews.setTextViewText(R.id.title, "正在下载最新版麦包包");
			
			notification.contentView = remoteViews;
		}
		
		if(notificationManager == null) {
			notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		}
		
		// Created once, so it ticks first after one second and then every second.
		if(scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
				@Override  
				public void run() {
					handler.sendMessage(handler.obtainMessage(1));
				}
			}, 1, 1, TimeUnit.SECONDS);
		}
		
		notificationManager.notify(notificationID, notification);
	}

	private void downloadTheFile() {
		fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						new Tools().deleteAllFile(cacheFilePath);
						doDownloadTheFile();
					} catch (Exception e) {
						e.printStackTrace();
						// Cleanup is posted to the main thread, where the handler and notification
						// are used. It stops the timer, drops pending ticks, removes the
						// notification and stops the service.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if(scheduledExecutorService != null) {
									scheduledExecutorService.shutdown();
								}
								handler.removeMessages(1);
								if(notificationManager != null) {
									notificationManager.cancel(notificationID);
								}
								stopSelf();
							}
						});
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doDownloadTheFile() throws Exception{
		// URLUtil.isNetworkUrl accepts only http and https; for any other URL the method returns
		// without touching progress.
		if(URLUtil.isNetworkUrl(url)){
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			// Requesting the identity encoding keeps the byte count on disk comparable to the
			// reported content length, so the progress ratio holds.
			conn.setRequestProperty("Accept-Encoding", "identity"); 
			//不使用gzip压缩
			conn.setDoInput(true);
			conn.connect();
			
			int totalLength = conn.getContentLength();
			if(totalLength < 0) {
				// getContentLength returns -1 when the length is unknown; a fixed estimate keeps
				// the ratio defined, and the 99 cap stops it from signalling completion early.
				totalLength = 1887437;
			}
			InputStream is = conn.getInputStream();
			
			if(is == null){
				throw new RuntimeException("stream is null");
			}
			
			File path = new File(cacheFilePath);
			if(!path.exists()) {
				path.mkdirs();
			}
			
			File myTempFile = new File(cacheFilePath + fileName);
			FileOutputStream fos = null;
			try{
				fos = new FileOutputStream(myTempFile);
				byte buf[] = new byte[1024];
				do{
					int numread = is.read(buf);
					if(numread <= 0) {
						break;
					}
					fos.write(buf, 0, numread);
					// FileOutputStream writes straight to the file, so its length counts every
					// byte written so far.
					long length = myTempFile.length();
					// Example: 524288 bytes written of 1048576 gives 0.5 × 100 = 50; a guessed
					// total that is too small still stays at 99.
					progress = Math.min(99, (int)(((double)length / totalLength) * 100));
				} while(true);
			} finally {
				try{
					if(fos != null) {
						fos.close();
					}
				}catch(Exception ex){
					
				}
				try{
					is.close();
				}catch(Exception ex){
					
				}
			}
			
			// The installer is opened before progress is set to 100, so the completion tick
			// follows the launch.
			openFile(myTempFile);
			progress = 100;
		}
	}

	private void openFile(File f){
		Intent intent = new Intent();
		//加这个属性是因为使用Context的startActivity方法的话，
		//就需要开启一个新的task
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
	
		String type = "application/vnd.android.package-archive";
		   
		// A file URI into external storage with the APK MIME type selects the package installer.
		intent.setDataAndType(Uri.fromFile(f),type);
		   
		startActivity(intent);
    }
	
	private Handler handler = new Handler() {  
        @Override  
        //当有消息发送出来的时候就执行Handler的这个方法 
        public void handleMessage(Message msg) { 
			if (msg.what == 1) {
				if (remoteViews != null) {
					// The bar's maximum is 100, so progress maps directly onto it.
					remoteViews.setProgressBar(R.id.progress_bar, 100, progress, false);
				} 
				// Completion is noticed on the next tick, at most about one second after the
				// download thread sets 100.
				if (progress == 100) {
					// 下载完毕后变换通知形式
					notification.setLatestEventInfo(AppContext.getInstance(), "下载最新版麦包包", "下载完成", notification.contentIntent);

					// 停止掉定时任务
					scheduledExecutorService.shutdown();

					// 下载完毕后停止service
					stopSelf();
				}
				// 每次通知栏更新都需要调用,显示更新进度.
				notificationManager.notify(notificationID, notification);
			}
        } 
    };
}
