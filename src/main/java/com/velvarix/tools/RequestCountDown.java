package com.velvarix.tools;

import android.os.CountDownTimer;

/**
 * Request timeout: calls back once when no answer came within 15 s of start().
 */
public class RequestCountDown extends CountDownTimer {

	private CountDownCallback callback;

	public RequestCountDown(CountDownCallback callback) {
		super(15000, 15000);
		this.callback = callback;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		callback.onCountDown();
	}

	public interface CountDownCallback {
		void onCountDown();
	}
}
