/*
 * Opens the order detail screen with the order id from group 1 of the last match of the first
 * configured pattern, passed as the "orderid" extra.
 */
package com.velvarix.webbridge;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.activity.member.MBBOrderDetailAct;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 进入订单详情
 */
public class GoOrderDetailBridge implements WebViewBridge {

	@Override
	public boolean invoke(String url, WebViewBridgeConfig config, Activity activity) {
		String orderId = null;
		
		Pattern pattern = Pattern.compile(config.urls.get(0));
		Matcher matcher = pattern.matcher(url);
		while (matcher.find()) {
			if (matcher.groupCount() > 0) {
				orderId = matcher.group(1);
			}
		}
		
		// Starts true and turns false only when an id was found, so a URL without an id returns
		// true and opens nothing.
		boolean isOverride = true;

		if (!StringUtils.isEmpty(orderId)) {
			isOverride = false;
			Intent mIntent = new Intent(activity, MBBOrderDetailAct.class);
			mIntent.putExtra("orderid", orderId);
			activity.startActivityForResult(mIntent, 0);
		}

		return isOverride;
	}

}
