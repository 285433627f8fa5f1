package com.velvarix.pay;

import android.app.Activity;

/**
 * A way to pay an order. The order string is "orderId~amount" unless the implementation says
 * otherwise.
 */
public abstract class AbstractPay {

	protected Activity activity;

	/** 商品名称; an order signed by the server already names what is paid for */
	protected String subject;

	public AbstractPay(Activity activity) {
		this.activity = activity;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public abstract void payOrder(String order, PayCallback callback);
}
