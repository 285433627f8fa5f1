/*
 * Receives callbacks from the Tencent XG push SDK. When a notification is tapped, its custom
 * content is parsed as JSON and handed to the shared PushManager for handling. Shown notifications
 * and in-app text messages are only logged. A registration result stores the device token under
 * the "xg" provider key on a background thread, and the tag and unregister callbacks do nothing.
 */
package com.velvarix.push;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.others.MBBPushSP;
import com.velvarix.tools.PushManager;
import com.garnoren.common.log.MBBLog;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送消息接收
 */
public class MBB_XGPushReceiver extends XGPushBaseReceiver {
	
	private static final String TAG = "push";
	
	/**
     * 通知被打开触发的结果
     */
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		
		MBBLog.d(TAG, "收到消息： " + message.toString());
		MBBLog.d(TAG, "content： " + message.getContent());
		MBBLog.d(TAG, "getCustomContent： " + message.getCustomContent());
		MBBLog.d(TAG, "title： " + message.getTitle());
		
		
		// The custom content is expected to be a JSON object string; the parsed object is the only
		// part of the message passed on, and title and content go only to the log.
		PushManager.getInstance().handlePush(JSONObject.parseObject(message.getCustomContent()));
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
		
		MBBLog.d(TAG, "收到消息： " + message.toString());
		MBBLog.d(TAG, "content： " + message.getContent());
		MBBLog.d(TAG, "getCustomContent： " + message.getCustomContent());
		MBBLog.d(TAG, "title： " + message.getTitle());
		
	}

	@Override
    public void onRegisterResult(Context context, int errorCode, final XGPushRegisterResult message) {
    	
        // Registration is logged and the token saved only when the SDK passes a result object.
        if(message!=null){
        	MBBLog.d(TAG, "XGPushRegisterResult:  " + message);
        	
        	new Thread(new Runnable() {
				@Override
				public void run() {
					// The preference write runs off the receiver's thread.
					MBBPushSP.getInstance().setPushIdentify("xg", message.getToken());
				}
			}).start();
        	
		}
    }

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		
		MBBLog.d(TAG, "收到消息： " + message.toString());
		MBBLog.d(TAG, "content： " + message.getContent());
		MBBLog.d(TAG, "getCustomContent： " + message.getCustomContent());
		MBBLog.d(TAG, "title： " + message.getTitle());
		
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

}
