// Stand-in for Baidu push's PushManager: no Baidu push service here, so nothing is started and
// no message arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void stopWork(Context context) {
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}
}
