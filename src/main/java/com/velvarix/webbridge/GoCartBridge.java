/*
 * Opens the shopping cart screen with the URL as the "url" extra, unless the current activity
 * already is that screen; in that case it starts nothing and returns true instead of false.
 */
package com.velvarix.webbridge;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.activity.navigation.MBBShopCartAct;

/**
 * 进入购物车
 */
public class GoCartBridge implements WebViewBridge {

	@Override
	public boolean invoke(String url, WebViewBridgeConfig config, Activity activity) {
		boolean isOverride = false;
		if (activity instanceof MBBShopCartAct) {
			//do nothing
			isOverride = true;
		} else {
			Intent intent = new Intent();
			intent.putExtra("url",url);
			intent.setClass(activity, MBBShopCartAct.class);
			activity.startActivityForResult(intent, 0);
		}
		return isOverride;
	}

}
