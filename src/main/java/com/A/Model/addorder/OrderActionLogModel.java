/*
 * Records one action taken on an order: its own number, the owning order number, an action type
 * code with a name and description, and a display flag. All fields are only stored and returned.
 */
package com.A.Model.addorder;

/**
 * 订单操作记录
 * 
 * 
 */
public class OrderActionLogModel {

	private int SysNo;
	/**
	 * Boxed Long, so it is null until set, and unboxing that null into a long throws
	 * NullPointerException.
	 */
	private Long OrderSysNo;
	private int ActionType;
	private String ActionName;
	private String ActionDescription;
	private int IsShow;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public Long getOrderSysNo() {
		return OrderSysNo;
	}

	public void setOrderSysNo(Long orderSysNo) {
		OrderSysNo = orderSysNo;
	}

	public int getActionType() {
		return ActionType;
	}

	public void setActionType(int actionType) {
		ActionType = actionType;
	}

	public String getActionName() {
		return ActionName;
	}

	public void setActionName(String actionName) {
		ActionName = actionName;
	}

	public String getActionDescription() {
		return ActionDescription;
	}

	public void setActionDescription(String actionDescription) {
		ActionDescription = actionDescription;
	}

	public int getIsShow() {
		return IsShow;
	}

	public void setIsShow(int isShow) {
		IsShow = isShow;
	}
}
