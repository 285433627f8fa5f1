/*
 * Starts the Alipay login authorization through the Alipay SDK and keeps the caller's callback in
 * one shared instance. AlipayAuthCallbackAct later reads that callback and passes the result codes
 * to it.
 */
package com.velvarix.auth;

import android.app.Activity;

import com.alipay.sdk.auth.APAuthInfo;
import com.alipay.sdk.auth.AlipaySDK;

/**
 * 支付宝登录授权类
 */
public class AlipayAuth {
	
	private static String APP_ID = "YOUR_ALIPAY_APP_ID";
	private static String PRODUCT_ID = "WAP_FAST_LOGIN";
	private static String P_ID = "YOUR_ALIPAY_PID";
	private static String REDIRECT_URL = "authresult://com.alipay.auth.callback:80";
	private static AlipayAuth instance;
	
	private AlipayAuthCallback alipayAuthCallback;
	
	private AlipayAuth() {
	}
	
	public static AlipayAuth getInstance() {
		if(instance == null) {
			instance = new AlipayAuth();
		}
		return instance;
	}
	
	public void auth(Activity activity, AlipayAuthCallback alipayAuthCallback) {
		final APAuthInfo authInfo = new APAuthInfo(APP_ID, PRODUCT_ID, REDIRECT_URL, P_ID);
        AlipaySDK.auth(activity, authInfo);
        // The callback is stored only after the SDK call returns. It replaces any earlier callback
        // and stays until it is replaced again.
        this.alipayAuthCallback = alipayAuthCallback;
	}
	
	public AlipayAuthCallback getAlipayAuthCallback() {
		return alipayAuthCallback;
	}
	
	public void setAlipayAuthCallback(AlipayAuthCallback alipayAuthCallback) {
		this.alipayAuthCallback = alipayAuthCallback;
	}
 	
	public interface AlipayAuthCallback {
		public void onResult(String resultCode, String authCode);
	}
}
