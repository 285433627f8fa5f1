// Stand-in for XG push's XGPushConfig: no XG push service here, so settings change nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
	}
}
