// Stand-in for the Baidu push SDK's Log: writes to android.util.Log.
package com.baidu.android.common.logging;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
