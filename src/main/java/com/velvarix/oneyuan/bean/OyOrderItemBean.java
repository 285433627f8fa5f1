/*
 * Holds one order line as a mutable object with plain getters and setters and no logic.
 */
package com.velvarix.oneyuan.bean;

public class OyOrderItemBean {
	
	private String count;
	
	private String cur_qty;
	
	/**
	 * The only numeric field: unlike count and cur_qty it is an int, starts at 0 and needs no
	 * parsing.
	 */
	private int qty;
	
	private String shot_number;
	
	private String title;

	public String getShot_number() {
		return shot_number;
	}

	public void setShot_number(String shot_number) {
		this.shot_number = shot_number;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCur_qty() {
		return cur_qty;
	}

	public void setCur_qty(String cur_qty) {
		this.cur_qty = cur_qty;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
