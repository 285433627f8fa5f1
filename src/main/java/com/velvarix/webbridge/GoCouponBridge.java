/*
 * Opens the coupon list screen for result with request code 0, passing the intercepted URL as the
 * "url" extra, and returns false.
 */
package com.velvarix.webbridge;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.activity.member.MBBCouponActivity;

/**
 * 优惠券列表
 */
public class GoCouponBridge implements WebViewBridge {

	@Override
	public boolean invoke(String url, WebViewBridgeConfig config, Activity activity) {
		Intent intent = new Intent();
		intent.putExtra("url",url);
		intent.setClass(activity, MBBCouponActivity.class);
		activity.startActivityForResult(intent, 0);
		return false;
	}

}
