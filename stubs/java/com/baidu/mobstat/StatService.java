// Stand-in for Baidu Mobile Statistics' StatService: no analytics server here, so nothing is
// recorded or sent.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}
