/*
 * Opens the item detail screen through the dispatcher, with a sku taken from group 1 of the last
 * match of the first configured pattern.
 */
package com.velvarix.webbridge;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.tools.MBBActDispatcher;
import com.garnoren.common.log.MBBLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 进入商品详情
 * 
 */
public class GoItemBridge implements WebViewBridge {

	private static final String TAG = "GoItemBridge";

	@Override
	public boolean invoke(String url, WebViewBridgeConfig config, Activity activity) {
		MBBLog.i(this, "GoItemBridge invoke");
		String sku = null;

		Pattern pattern = Pattern.compile(config.urls.get(0));
		Matcher matcher = pattern.matcher(url);
		while (matcher.find()) {
			if (matcher.groupCount() > 0) {
				sku = matcher.group(1);
			}
		}

		// With no match the sku stays null and nothing is opened; false is returned in both cases.
		if (sku != null) {
			Intent intent = new Intent();
			intent.putExtra("sku", sku);
			MBBActDispatcher.goMBBItemDetailAct(activity, intent);
		}
		return false;
	}

}
