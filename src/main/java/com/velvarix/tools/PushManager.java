/*
 * Registers the device with three push services, Tencent XG, Baidu and GeTui, and turns incoming
 * push payloads into screen navigation. registerAndBindPush runs only when push is enabled in
 * settings: it registers each service, then reads their stored device ids. unRegister stops XG and
 * Baidu. handlePush and handleMsgAction require a type field, and openPushAct matches it, ignoring
 * case, against the constants below. The match picks the screen, passing payload fields to
 * MBBActDispatcher or starting MBBMainAct.
 */
package com.velvarix.tools;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.A.cache.MBBNewUserDataCache;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.velvarix.activity.MBBMainAct;
import com.velvarix.others.MBBPushSP;
import com.velvarix.others.MBBSettingSP;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.britenix.android.velvarix.AppContext;

public class PushManager {
	private static final String TAG = "push";

	private static PushManager instance;

	private static final int REQUEST_PERMISSION = 0;

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void registerAndBindPush() {
		// XG debug logging is turned off on every call, even when push is disabled.
		XGPushConfig.enableDebug(AppContext.getInstance(), false);
		if (MBBSettingSP.getInstance().isPushEnable()) {
			registerXGPush();
			registerBaiduPush();
			registerGeTuiPush();

			// Called without waiting for the XG registration callback.
			bindPushDevices();
		}
	}

	/**
	 * 卸载和登录推送取消
	 */
	public void unRegister(){
		// GeTui is not stopped here.
		unRegisterXGPush();
		unRegisterBadiuPush();
	}

	private void bindPushDevices() {
		String baiduId = MBBPushSP.getInstance().getPushIdentify("baidu");
		String xgId = MBBPushSP.getInstance().getPushIdentify("xg");

		// Returns only when both ids are empty; with one set, the other part stays as it is, so b1
		// and an empty id give b1,.
		if (StringUtil.isEmpty(baiduId) && StringUtil.isEmpty(xgId)) {
			return;
		}

		String pushIdentifierStr = baiduId + "," + xgId;
		String pushCompanyStr = "baidu,xg";
		// The ids are only logged; nothing is sent from here.
		MBBLog.d("push", "bindPushDevices : " + pushIdentifierStr + "     "
				+ pushCompanyStr);
	}

	public void handlePush(JSONObject obj) {
		// Null payloads and payloads without a type key are ignored.
		if (obj != null && obj.containsKey("type")) {
			openPushAct(obj);
		}
	}

	/**
	 * 分析消息内容
	 * 
	 * @param obj
	 */
	public void handleMsgAction(JSONObject obj) {
		handlePush(obj);
	}

	private void registerGeTuiPush() {
		PackageManager pkgManager = AppContext.getInstance()
				.getPackageManager();

		// 检查SD卡写入权限和读取手机状态权限
		boolean sdCardWritePermission = pkgManager.checkPermission(
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				AppContext.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED;
		boolean phoneSatePermission = pkgManager.checkPermission(
				Manifest.permission.READ_PHONE_STATE,
				AppContext.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED;
		// Groups as (M or later and no write permission) or no phone-state permission: missing
		// READ_PHONE_STATE skips initialisation on every API level, missing WRITE_EXTERNAL_STORAGE
		// only on M and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
			// GeTui is not initialised on this path.
			requestPermission();
		} else {
			com.igexin.sdk.PushManager.getInstance().initialize(
					AppContext.getInstance());
			MBBLog.d("TPush", "注册成功，设备token为："
					+ com.igexin.sdk.PushManager.getInstance().getClientid(
							AppContext.getInstance()));
		}
	}
	private void requestPermission() {
		
	}

	private void unRegisterXGPush() {
		XGPushManager.unregisterPush(AppContext.getInstance());
	}
	private void registerXGPush() {
		// Three cases: logged in with a cached user registers with the user's sysNo as account;
		// logged in without a cached user registers nothing; logged out registers the device
		// without an account.
		if (AppContext.getInstance().isLogin()) {
			if (MBBNewUserDataCache.getInstance().getUserModel() != null) {
				String account = MBBNewUserDataCache.getInstance()
						.getUserModel().getSysNo() + "";
				XGPushManager.registerPush(AppContext.getInstance(), account,
						new XGIOperateCallback() {
							@Override
							public void onSuccess(Object data, int flag) {
								MBBLog.d("TPush", "注册成功，设备token为：" + data);
							}

							@Override
							public void onFail(Object data, int errCode,
									String msg) {
								MBBLog.d("TPush", "注册失败，错误码：" + data + errCode
										+ ",错误信息：" + msg);
							}
						});
			}
		}else{
			XGPushManager.registerPush(AppContext.getInstance(),
					new XGIOperateCallback() {
						@Override
						public void onSuccess(Object data, int flag) {
							MBBLog.d("TPush", "注册成功，设备token为：" + data);
						}

						@Override
						public void onFail(Object data, int errCode, String msg) {
							MBBLog.d("TPush", "注册失败，错误码：" + data + errCode
									+ ",错误信息：" + msg);
						}
					});

		}
	}

	private void unRegisterBadiuPush() {
		com.baidu.android.pushservice.PushManager.stopWork(AppContext.getInstance());
	}
	/**
	 * startWork receives 0 and the API key from SystemConstant; the custom notification builder
	 * below is then registered under builder id 1.
	 */
	private void registerBaiduPush() {

		// 百度推送
		com.baidu.android.pushservice.PushManager.startWork(
				AppContext.getInstance(),
				0,
				SystemConstant.getBaiduPushAPPKEY());
		// 自定义 通知
		int builder_id = AppContext
				.getInstance()
				.getResources()
				.getIdentifier("notification_custom_builder", "layout",
						AppContext.getInstance().getPackageName());
		// Resource ids are looked up by name at run time, and getIdentifier returns 0 for a
		// missing name, so these layout, id and drawable names must stay in step with the
		// resources.
		int icon_id = AppContext
				.getInstance()
				.getResources()
				.getIdentifier("notification_icon", "id",
						AppContext.getInstance().getPackageName());
		int title_id = AppContext
				.getInstance()
				.getResources()
				.getIdentifier("notification_title", "id",
						AppContext.getInstance().getPackageName());
		int text_id = AppContext
				.getInstance()
				.getResources()
				.getIdentifier("notification_text", "id",
						AppContext.getInstance().getPackageName());
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				AppContext.getInstance(), builder_id, icon_id, title_id,
				text_id);
		// Notifications clear when tapped and use the default vibration and sound.
		cBuilder
				.setNotificationFlags(android.app.Notification.FLAG_AUTO_CANCEL);
		cBuilder
				.setNotificationDefaults(android.app.Notification.DEFAULT_VIBRATE
						| android.app.Notification.DEFAULT_SOUND);
		cBuilder.setStatusbarIcon(AppContext.getInstance()
				.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(AppContext
				.getInstance()
				.getResources()
				.getIdentifier("simple_notification_icon", "drawable",
						AppContext.getInstance().getPackageName()));
		com.baidu.android.pushservice.PushManager.setNotificationBuilder(
				AppContext.getInstance(), 1, cBuilder);
	}

	/**
	 * Values of the payload's type field, compared ignoring case in openPushAct.
	 */
	public static final String MBB_ITEM_DETAIL = "detail";
	public static final String MBB_ACTIVITY = "activity";
	public static final String MBB_INDEX = "index";
	public static final String ES_ORDER_DETAIL = "shOrderDetail";
	public static final String ES_ITEM_DETAIL = "shItem";
	public static final String WM_INDEX = "wm";
	public static final String WM_ORDER_LIST = "wmOrderList";

	private void openPushAct(JSONObject obj) {
		// A type that matches none of the branches is dropped without any action.
		if (MBB_ITEM_DETAIL.equalsIgnoreCase(obj.getString("type"))) {
			openMBBItemDetailAct(obj);
		} else if (MBB_ACTIVITY.equalsIgnoreCase(obj.getString("type"))) {
			openMBBActivityAct(obj);
		} else if (MBB_INDEX.equalsIgnoreCase(obj.getString("type"))) {
			openMBBIndexAct();
		}else if (ES_ORDER_DETAIL.equalsIgnoreCase(obj.getString("type"))) {
			openEsOrderDetailAct(obj);
		}else if (ES_ITEM_DETAIL.equalsIgnoreCase(obj.getString("type"))) {
			openEsItemDetailAct(obj);
		}else if (WM_INDEX.equalsIgnoreCase(obj.getString("type"))) {
			openWMIndexAct();
		}else if(WM_ORDER_LIST.equalsIgnoreCase(obj.getString("type"))){
			openWMOrderListAct();
		}
		
	}

	private void openMBBIndexAct() {
		Intent intent = new Intent(AppContext.getInstance(), MBBMainAct.class);
		// Needed because the activity is started from the application context rather than an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getInstance().startActivity(intent);
	}

	private void openMBBItemDetailAct(JSONObject obj) {
		Intent intent = new Intent();
		// Fields missing from the payload become null extras, since fastjson's getString returns
		// null for an absent key.
		intent.putExtra("sku", obj.getString("sku"));
		intent.putExtra("spu", obj.getString("spu"));
		intent.putExtra("push", obj.getString("push"));
		MBBActDispatcher.goMBBItemDetailAct(AppContext.getInstance(), intent);
	}

	private void openMBBActivityAct(JSONObject obj) {
		MBBActDispatcher.goMBBActivityAct(AppContext.getInstance(),
				obj.getString("linkUrl"),null);
	}
	
	private void openEsOrderDetailAct(JSONObject obj){
		// orderId and role are passed straight from the payload.
		MBBActDispatcher.goESOrderDetailAct(AppContext.getInstance(),obj.getString("orderId"),obj.getString("role"));
	}
	
	private void openEsItemDetailAct(JSONObject obj){
		MBBActDispatcher.goESItemDetailAct(AppContext.getInstance(), obj.getString("itemId"));
	}
	
	private void openWMIndexAct(){
		// These two targets pass an empty Intent, so no payload data reaches the WM screens.
		MBBActDispatcher.goWMIndexAct(null, new Intent());
	}
	private void openWMOrderListAct(){
		MBBActDispatcher.goWMOrderListAct(null, new Intent());
	}
}
