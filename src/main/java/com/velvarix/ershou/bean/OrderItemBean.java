package com.velvarix.ershou.bean;

/**
 * One item of an order; pics holds comma-separated URLs.
 */
public class OrderItemBean {

	private int itemId;
	private String content;
	private String pics;

	public int getItemId() {
		return itemId;
	}

	public String getContent() {
		return content;
	}

	public String getPics() {
		return pics;
	}
}
