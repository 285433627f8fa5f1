// Stand-in for XG push's XGPushBaseReceiver: it reads a delivered broadcast and calls the callback it names.
// The action com.tencent.android.tpush.action.PUSH_MESSAGE carries a message (onTextMessage); the action
// com.tencent.android.tpush.action.FEEDBACK carries the extra "feedback": "clicked" or "showed" (a notification
// tapped or shown), "register", "unregister", "set_tag" or "delete_tag". Extras read: "title", "content",
// "custom_content" (the message's custom JSON), "error_code" (an int), "token" (a registration's) and "tag_name".
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public final void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title"), content = intent.getStringExtra("content"), custom = intent.getStringExtra("custom_content");
		int errorCode = intent.getIntExtra("error_code", 0);
		if ("com.tencent.android.tpush.action.PUSH_MESSAGE".equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(title, content, custom));
			return;
		}
		switch (String.valueOf(intent.getStringExtra("feedback"))) {
		case "clicked":
			onNotifactionClickedResult(context, new XGPushClickedResult(title, content, custom));
			break;
		case "showed":
			onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
			break;
		case "register":
			onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
			break;
		case "unregister":
			onUnregisterResult(context, errorCode);
			break;
		case "set_tag":
			onSetTagResult(context, errorCode, intent.getStringExtra("tag_name"));
			break;
		case "delete_tag":
			onDeleteTagResult(context, errorCode, intent.getStringExtra("tag_name"));
			break;
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
