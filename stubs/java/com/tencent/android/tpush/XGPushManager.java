// Stand-in for XG push's XGPushManager: no XG push service here, so registration reports a failure.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onFail(null, -1, "XG push is not available here");
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		registerPush(context, callback);
	}

	public static void unregisterPush(Context context) {
	}
}
