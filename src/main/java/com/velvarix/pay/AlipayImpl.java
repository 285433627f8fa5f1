package com.velvarix.pay;

import android.app.Activity;

import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.alipay.sdk.app.PayTask;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付. The shop's order "orderId~amount" is signed by the server (Orders/pay-order-ali);
 * with orderSigned the string given is already the signed Alipay order and is paid as it is.
 */
public class AlipayImpl extends AbstractPay {

	/** Alipay's answer for a paid order */
	private static final String PAID = "9000";

	/** 来源：app */
	private static final int SOURCE = 2;

	private boolean orderSigned;

	public AlipayImpl(Activity activity) {
		this(activity, false, false);
	}

	/**
	 * oversea: a cross-border order. The server signs it like any other, so it changes nothing here.
	 */
	public AlipayImpl(Activity activity, boolean oversea) {
		this(activity, oversea, false);
	}

	public AlipayImpl(Activity activity, boolean oversea, boolean orderSigned) {
		super(activity);
		this.orderSigned = orderSigned;
	}

	@Override
	public void payOrder(String order, final PayCallback callback) {
		MBBLog.i(this, "pay " + subject + ": " + order);
		if (orderSigned) {
			startPay(order, callback);
			return;
		}
		String[] parts = order.split("~");
		MYunApi.payOrderAli(SOURCE, Long.parseLong(parts[0]), Double.parseDouble(parts[1]), "",
				new MYunRequestCallback<String>() {

					@Override
					public void onSuccess(String orderInfo) {
						startPay(orderInfo, callback);
					}

					@Override
					public void onFailure(String msg) {
						AppContext.getInstance().showShortToast(msg);
					}
				});
	}

	/**
	 * Hands the signed order to the Alipay app off the main thread; the answer comes back on it.
	 */
	protected void startPay(final String orderInfo, final PayCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = parseResult(new PayTask(activity).pay(orderInfo, true));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (PAID.equals(result.get("resultStatus"))) {
							if (callback != null) {
								callback.onSuccess(result);
							}
						} else {
							AppContext.getInstance().showShortToast("支付未完成");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * resultStatus={9000};memo={...};result={a="1"&total_fee="2.00"...} gives resultStatus, memo,
	 * result and each pair inside result.
	 */
	private static Map<String, String> parseResult(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		Matcher m = Pattern.compile("(\\w+)=\\{(.*?)\\}(;|$)").matcher(raw);
		while (m.find()) {
			map.put(m.group(1), m.group(2));
		}
		String result = map.get("result");
		if (result != null) {
			for (String pair : result.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i), pair.substring(i + 1).replace("\"", ""));
				}
			}
		}
		return map;
	}
}
