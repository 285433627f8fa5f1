package com.velvarix.ershou.bean;

import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.List;

/**
 * A second-hand order. status is UNPAY, WAIT_SEND, SEND, RECEIVED or CANCEL.
 */
public class OrderBean {

	private int id;
	private String status;
	private Double totalFee;
	private Date createTime;
	private Date payTime;
	private String receiveName;
	private String receivePhone;
	private String receiveProvince;
	private String receiveCity;
	private String receiveArea;
	private String receiveAddr;
	private SimpleUserBean sellUser;
	private List<OrderItemBean> items;
	private String expressCompany;
	private String expressNum;

	/**
	 * The label shown for a status; an unknown status is shown as it is.
	 */
	public static String getStatus(String status) {
		if ("UNPAY".equals(status)) {
			return "待付款";
		} else if ("WAIT_SEND".equals(status)) {
			return "待发货";
		} else if ("SEND".equals(status)) {
			return "已发货";
		} else if ("RECEIVED".equals(status)) {
			return "已收货";
		} else if ("CANCEL".equals(status)) {
			return "已取消";
		}
		return status;
	}

	/**
	 * The order as JSON, in the date format the order screens read it back with.
	 */
	public String getJsonString() {
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(this);
	}

	public int getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Double getTotalFee() {
		return totalFee;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getPayTime() {
		return payTime;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public String getReceiveProvince() {
		return receiveProvince;
	}

	public String getReceiveCity() {
		return receiveCity;
	}

	public String getReceiveArea() {
		return receiveArea;
	}

	public String getReceiveAddr() {
		return receiveAddr;
	}

	public SimpleUserBean getSellUser() {
		return sellUser;
	}

	public List<OrderItemBean> getItems() {
		return items;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public String getExpressNum() {
		return expressNum;
	}
}
