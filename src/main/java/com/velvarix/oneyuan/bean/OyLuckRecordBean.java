/*
 * Holds one winning record as a mutable set of text fields, each with a plain getter and setter;
 * no field is derived from another and none is checked on set.
 */
package com.velvarix.oneyuan.bean;

public class OyLuckRecordBean {
	
	private String ap_id;
	
	private String goods_id;
	
	private String issue_no;
	
	/**
	 * luck_amount and amount are separate fields; setting one never updates the other, so each
	 * must be filled on its own.
	 */
	private String luck_amount;
	
	/**
	 * No fixed values are defined here; any text set is returned unchanged.
	 */
	private String confirm_status;
	
	/**
	 * shot_number and r_shot_number are stored and returned independently; nothing here compares
	 * them.
	 */
	private String shot_number;
	
	private String title;
	
	private String amount;	// 订单总金额
	
	private String image_url;
	
	/**
	 * Held as text, so any date handling needs parsing in whatever format was stored.
	 */
	private String r_created;
	
	private String r_shot_number;
	
	/**
	 * luck_user_name and luck_user_id are independent; a name without an id, or the reverse, is
	 * accepted.
	 */
	private String luck_user_name;
	
	private String luck_user_id;

	public String getR_shot_number() {
		return r_shot_number;
	}

	public void setR_shot_number(String r_shot_number) {
		this.r_shot_number = r_shot_number;
	}

	public String getLuck_user_id() {
		return luck_user_id;
	}

	public void setLuck_user_id(String luck_user_id) {
		this.luck_user_id = luck_user_id;
	}

	public String getLuck_user_name() {
		return luck_user_name;
	}

	public void setLuck_user_name(String luck_user_name) {
		this.luck_user_name = luck_user_name;
	}

	public String getR_created() {
		return r_created;
	}

	public void setR_created(String r_created) {
		this.r_created = r_created;
	}

	public String getLuck_amount() {
		return luck_amount;
	}

	public void setLuck_amount(String luck_amount) {
		this.luck_amount = luck_amount;
	}

	public String getIssue_no() {
		return issue_no;
	}

	public void setIssue_no(String issue_no) {
		this.issue_no = issue_no;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getConfirm_status() {
		return confirm_status;
	}

	public void setConfirm_status(String confirm_status) {
		this.confirm_status = confirm_status;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getAp_id() {
		return ap_id;
	}

	public void setAp_id(String ap_id) {
		this.ap_id = ap_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getShot_number() {
		return shot_number;
	}

	public void setShot_number(String shot_number) {
		this.shot_number = shot_number;
	}

}
