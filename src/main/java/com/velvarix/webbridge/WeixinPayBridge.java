/*
 * Starts a WeChat payment for the order id taken from group 1 of the last match of the first
 * configured pattern, and skips it when the id is null or empty.
 */
package com.velvarix.webbridge;

import android.app.Activity;

import com.velvarix.pay.WeixinPayImpl;
import com.garnoren.common.log.MBBLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 微信支付
 * 
 */
public class WeixinPayBridge implements WebViewBridge {

	private static final String TAG = "WeixinPayBridge";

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

		MBBLog.i(TAG, "pay orderId=" + orderId);
		try {
			if (!StringUtils.isEmpty(orderId)) {
				// A null callback is passed, so this bridge reacts to no payment result itself;
				// exceptions are printed and swallowed, and false is returned.
				new WeixinPayImpl(activity).payOrder(orderId,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
