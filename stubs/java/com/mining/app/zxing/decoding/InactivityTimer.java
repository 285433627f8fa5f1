// Stand-in for the QR scanner's InactivityTimer: closes the scan screen after five minutes
// without a scan.
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InactivityTimer {
	private static final long DELAY = 5 * 60 * 1000L;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finish;

	public InactivityTimer(final Activity activity) {
		finish = new Runnable() {
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, DELAY);
	}

	public void shutdown() {
		handler.removeCallbacks(finish);
	}
}
