/*
 * Runs the same Alipay flow as the plain Alipay bridge, but builds the payment object with a
 * second constructor argument of true. The order id comes from group 1 of the last match of the
 * first configured pattern, and an empty or missing id skips payment. A successful payment shows a
 * short toast and sends the local broadcast "mbb.order".
 */
package com.velvarix.webbridge;

import android.app.Activity;
import android.content.Intent;

import com.velvarix.pay.AbstractPay;
import com.velvarix.pay.AlipayImpl;
import com.velvarix.pay.PayCallback;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付宝
 * 
 */
public class OverseaAlipayBridge implements WebViewBridge {

	private static final String TAG = "OverseaAlipayBridge";

	@Override
	public boolean invoke(String url,
			WebViewBridgeConfig config, Activity activity) {
		String orderId = null;

		Pattern pattern = Pattern.compile(config.urls.get(0));
		Matcher matcher = pattern.matcher(url);
		while (matcher.find()) {
			if (matcher.groupCount() > 0) {
				orderId = matcher.group(1);
			}
		}

		MBBLog.i(this, "pay orderId=" + orderId);
		// Exceptions are printed and swallowed, so the result is false whatever happens.
		try {
			if (!StringUtils.isEmpty(orderId)) {
				AbstractPay alipay = new AlipayImpl(activity, true);
				alipay.payOrder(orderId, new PayCallback() {

					@Override
					public void onSuccess(Map<String, String> map) {
						AppContext.getInstance().showShortToast("支付成功");
						AppContext
								.getInstance()
								.getLocalBroadcastManager()
								.sendBroadcast(new Intent("mbb.order"));
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
