package com.garnoren.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static ToastUtil instance;

	public static ToastUtil getInstance() {
		if (instance == null) {
			instance = new ToastUtil();
		}
		return instance;
	}

	public void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
