/*
 * Carries one past issue's result record as a mutable object of text fields, each with a plain
 * getter and setter and no validation or conversion between them.
 */
package com.velvarix.oneyuan.bean;

public class OyIssueHistoryBean {
	
	/**
	 * ap_id and api_id are separate fields with separate accessors; setting one leaves the other
	 * untouched.
	 */
	private String ap_id;
	
	private String api_id;
	
	private String issue_no;		// 期号
	
	/**
	 * Amounts and times are kept as text, so any arithmetic or date handling has to parse them
	 * outside this class.
	 */
	private String luck_amount;		// 商品金额
	
	private String luck_head_image;	// 胜利者头像
	
	private String luck_user_name;	// 胜利者用户名
	
	/**
	 * luck_user_id and luck_user_name are stored independently; nothing here checks that they
	 * belong together.
	 */
	private String luck_user_id;	// 胜利者用户Id
	
	private String luck_shot_number;// 幸运数
	
	private String luck_shot_time;	// 开奖时间
	
	/**
	 * No fixed set of values is defined here; whatever text is set is returned unchanged, and it
	 * stays null if never set.
	 */
	private String status;
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getIssue_no() {
		return issue_no;
	}

	public void setIssue_no(String issue_no) {
		this.issue_no = issue_no;
	}

	public String getLuck_amount() {
		return luck_amount;
	}

	public void setLuck_amount(String luck_amount) {
		this.luck_amount = luck_amount;
	}

	public String getLuck_head_image() {
		return luck_head_image;
	}

	public void setLuck_head_image(String luck_head_image) {
		this.luck_head_image = luck_head_image;
	}

	public String getLuck_user_name() {
		return luck_user_name;
	}

	public void setLuck_user_name(String luck_user_name) {
		this.luck_user_name = luck_user_name;
	}

	public String getLuck_user_id() {
		return luck_user_id;
	}

	public void setLuck_user_id(String luck_user_id) {
		this.luck_user_id = luck_user_id;
	}

	public String getLuck_shot_number() {
		return luck_shot_number;
	}

	public void setLuck_shot_number(String luck_shot_number) {
		this.luck_shot_number = luck_shot_number;
	}

	public String getLuck_shot_time() {
		return luck_shot_time;
	}

	public void setLuck_shot_time(String luck_shot_time) {
		this.luck_shot_time = luck_shot_time;
	}
	
}
