// Stand-in for the GeTui push SDK's PushManager: no GeTui service here, so nothing starts and
// there is no client id.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	public String getClientid(Context context) {
		return null;
	}
}
