package com.velvarix.ershou.bean;

import java.util.Date;
import java.util.List;

/**
 * One complaint about an order. handleStatus is WAIT or DONE.
 */
public class ESComplainBean {

	private List<OrderItemBean> itemList;
	private String handleStatus;
	private Date createTime;

	/**
	 * The label shown for a handling status; an unknown status is shown as it is.
	 */
	public static String getStatus(String handleStatus) {
		if ("WAIT".equals(handleStatus)) {
			return "处理中";
		} else if ("DONE".equals(handleStatus)) {
			return "已处理";
		}
		return handleStatus;
	}

	public List<OrderItemBean> getItemList() {
		return itemList;
	}

	public String getHandleStatus() {
		return handleStatus;
	}

	public Date getCreateTime() {
		return createTime;
	}
}
