package com.velvarix.wm.bean;

import java.util.Date;

/**
 * An order brought in by the shop. settleStatus is SUCCESS, WAIT or INVALID; examineRemark says
 * why an order is invalid.
 */
public class WMOrderBean {

	private String orderId;
	private Date createTime;
	private Double amount;
	private String settleStatus;
	private String examineRemark;
	private Double budgetAmount;
	private Double incomeAmount;

	public String getOrderId() {
		return orderId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Double getAmount() {
		return amount;
	}

	public String getSettleStatus() {
		return settleStatus;
	}

	public String getExamineRemark() {
		return examineRemark;
	}

	public Double getBudgetAmount() {
		return budgetAmount;
	}

	public Double getIncomeAmount() {
		return incomeAmount;
	}
}
