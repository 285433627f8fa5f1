package com.velvarix.ershou.bean;

/**
 * The part of a quick-pay order still to be paid through Alipay.
 */
public class OrderPayBean {

	private String orderId;

	public String getOrderId() {
		return orderId;
	}
}
