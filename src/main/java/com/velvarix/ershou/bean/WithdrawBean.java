package com.velvarix.ershou.bean;

import java.util.Date;

/**
 * One withdrawal request. status is WAIT, SUCCESS or FAIL.
 */
public class WithdrawBean {

	private Double amount;
	private String status;
	private Date createTime;

	/**
	 * The label shown for a status; an unknown status is shown as it is.
	 */
	public static String getStatus(String status) {
		if ("WAIT".equals(status)) {
			return "审核中";
		} else if ("SUCCESS".equals(status)) {
			return "已到账";
		} else if ("FAIL".equals(status)) {
			return "未通过";
		}
		return status;
	}

	public Double getAmount() {
		return amount;
	}

	public String getStatus() {
		return status;
	}

	public Date getCreateTime() {
		return createTime;
	}
}
