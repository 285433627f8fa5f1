package com.velvarix.oneyuan.bean;

/**
 * One recharge of 麦豆: amount in 元, status and when it was made.
 */
public class OyPayLogBean {

	private String amount;

	private String status;

	private String created;

	public String getAmount() {
		return amount;
	}

	public String getStatus() {
		return status;
	}

	public String getCreated() {
		return created;
	}
}
