/*
 * Handles an intercepted add-to-cart URL. It runs the first configured pattern over the URL, takes
 * a type from capture group 1 and a sku from group 2, and opens the shopping cart screen with them
 * plus the action "add". It returns false.
 */
package com.velvarix.webbridge;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.activity.navigation.MBBShopCartAct;
import com.garnoren.common.log.MBBLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加到购物车
 * 
 */
public class AddCartBridge implements WebViewBridge {

	private static final String TAG = "AddCartBridge";

	@Override
	public boolean invoke(String url, WebViewBridgeConfig config, Activity activity) {
		String sku = null;
		String type = null;

		Pattern pattern = Pattern.compile(config.urls.get(0));
		Matcher matcher = pattern.matcher(url);
		// Each find overwrites both values, so the last match wins; with no match both stay null
		// and the cart screen still opens with null extras.
		while (matcher.find()) {
			if (matcher.groupCount() > 0) {
				type = matcher.group(1);
				sku = matcher.group(2);
			}
		}
		MBBLog.i(this, "type=" + type + ",sku=" + sku);

		Intent intent = new Intent();
		intent.putExtra("sku", sku);
		intent.putExtra("presale", type);
		intent.putExtra("action", "add");
		intent.setClass(activity, MBBShopCartAct.class);
		activity.startActivityForResult(intent, 0);
		return false;
	}

}
