/*
 * Describes a single cart entry as a mutable object whose fields are only set and read through
 * plain getters and setters; apart from the checked flag, every field, counts included, is held as
 * text, so numbers must be parsed outside this class.
 */
package com.velvarix.oneyuan.bean;

public class OyCarItemBean {
	
	/**
	 * Starts false on a new object; the accessors below expose it as a property named checked.
	 */
	private boolean isChecked;
	
	/**
	 * Left null until set, like every String field here; no getter substitutes a default.
	 */
	private String ap_id;
	
	private String api_id;
	
	private String cart_item_id;
	
	private String image_url;
	
	private String issue_no;
	
	/**投注数量*/
	private String count;
	
	/**剩余数量*/
	private String left_count;
	
	/**购买数量*/
	private String qty;
	
	private String sku_id;
	
	private String title;

	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getAp_id() {
		return ap_id;
	}

	public void setAp_id(String ap_id) {
		this.ap_id = ap_id;
	}

	public String getApi_id() {
		return api_id;
	}

	public void setApi_id(String api_id) {
		this.api_id = api_id;
	}

	public String getCart_item_id() {
		return cart_item_id;
	}

	public void setCart_item_id(String cart_item_id) {
		this.cart_item_id = cart_item_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getIssue_no() {
		return issue_no;
	}

	public void setIssue_no(String issue_no) {
		this.issue_no = issue_no;
	}

	/**
	 * Returns the stored text as is, so an empty or non-numeric count reaches the caller unchanged
	 * because nothing here parses it.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getLeft_count() {
		return left_count;
	}

	public void setLeft_count(String left_count) {
		this.left_count = left_count;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
