// Stand-in for Tencent MTA's StatService: no analytics server here, so nothing is recorded or sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {
	public static boolean startStatService(Context context, String appKey, String mtaVersion) {
		return false;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void trackBeginPage(Context context, String page) {
	}

	public static void trackEndPage(Context context, String page) {
	}
}
