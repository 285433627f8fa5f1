/*
 * Callback contract receiving a broadcast's context and intent for handling.
 */
package com.velvarix.others;

import android.content.Context;
import android.content.Intent;

public interface BroadcastCallback {
	void onReceive(Context context, Intent intent);
}
