package com.velvarix.pay;

import android.app.Activity;

import com.velvarix.ershou.bean.OrderPayBean;

/**
 * 二手市场的支付宝支付: the market server answers a quick buy with the order to pay, already
 * signed, which goes to Alipay as it is.
 */
public class ErshouAlipayImpl extends AlipayImpl {

	public ErshouAlipayImpl(Activity activity) {
		super(activity, false, true);
	}

	public void pay(OrderPayBean orderPay, PayCallback callback) {
		payOrder(orderPay.getOrderId(), callback);
	}
}
