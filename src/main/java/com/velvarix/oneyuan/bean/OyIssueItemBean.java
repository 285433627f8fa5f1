/*
 * Holds one issue's detail as a mutable set of text fields with plain getters and setters. Its one
 * piece of logic, IsSue, compares issue_no with current_issue_no as integers, so both must hold
 * numeric text before it is called. Every other accessor only stores or returns the value it is
 * given.
 */
package com.velvarix.oneyuan.bean;

public class OyIssueItemBean {

	private String ap_id;

	private String api_id;

	private String issue_no;

	/**
	 * Besides its getter, this is read by IsSue, which parses it together with issue_no; a null or
	 * non-numeric value here makes that call throw.
	 */
	private String current_issue_no;

	/**
	 * participation_count and need_participation_count are independent fields; nothing here checks
	 * one against the other.
	 */
	private String participation_count;

	private String need_participation_count;

	/**
	 * Prices and counts are stored as text; nothing in this class converts or checks them.
	 */
	private String mbb_price;

	private String shot_time;

	private String shot_number;

	private String luck_shot_number;

	private String luck_nick_name;
	
	private String luck_user_name;

	private String goods_id;

	private String shot_info;

	private String confirm_status;

	private String luck_head_image;

	private String luck_shot_time;

	private String luck_amount;
	
	private String title;

	private String content;
	
	/**
	 * Stored separately from issue_no and current_issue_no; IsSue does not consult it.
	 */
	private String luck_issue_no;
	
	private String current_status;
	
	public String getCurrent_status() {
		return current_status;
	}

	public void setCurrent_status(String current_status) {
		this.current_status = current_status;
	}

	public String getLuck_issue_no() {
		return luck_issue_no;
	}

	public void setLuck_issue_no(String luck_issue_no) {
		this.luck_issue_no = luck_issue_no;
	}

	public String getApi_id() {
		return api_id;
	}

	public void setApi_id(String api_id) {
		this.api_id = api_id;
	}

	public String getAp_id() {
		return ap_id;
	}

	public void setAp_id(String ap_id) {
		this.ap_id = ap_id;
	}

	public String getMbb_price() {
		return mbb_price;
	}

	public void setMbb_price(String mbb_price) {
		this.mbb_price = mbb_price;
	}

	/**
	 * Returns true when both strings parse to the same int value, so leading zeros do not matter:
	 * issue_no "007" and current_issue_no "7" both give 7 and yield true, while "8" and "7" yield
	 * false.
	 */
	public boolean IsSue() {
		// Integer.valueOf throws NumberFormatException for null, empty, whitespace-padded or
		// out-of-int-range text, and that exception is not caught here; equals on the two Integer
		// objects compares their values, not their identity.
		if(Integer.valueOf(issue_no).equals(Integer.valueOf(current_issue_no))){
			return true;
		}
		return false;
	}
	
	public String getIssue_no() {
		return issue_no;
	}

	public void setIssue_no(String issue_no) {
		this.issue_no = issue_no;
	}

	public String getCurrent_issue_no() {
		return current_issue_no;
	}

	public void setCurrent_issue_no(String current_issue_no) {
		this.current_issue_no = current_issue_no;
	}

	public String getParticipation_count() {
		return participation_count;
	}

	public void setParticipation_count(String participation_count) {
		this.participation_count = participation_count;
	}

	public String getLuck_shot_number() {
		return luck_shot_number;
	}

	public void setLuck_shot_number(String luck_shot_number) {
		this.luck_shot_number = luck_shot_number;
	}

	public String getShot_number() {
		return shot_number;
	}

	public void setShot_number(String shot_number) {
		this.shot_number = shot_number;
	}

	public String getLuck_nick_name() {
		return luck_nick_name;
	}

	public void setLuck_nick_name(String luck_nick_name) {
		this.luck_nick_name = luck_nick_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getShot_info() {
		return shot_info;
	}

	public void setShot_info(String shot_info) {
		this.shot_info = shot_info;
	}

	public String getConfirm_status() {
		return confirm_status;
	}

	public void setConfirm_status(String confirm_status) {
		this.confirm_status = confirm_status;
	}

	public String getLuck_head_image() {
		return luck_head_image;
	}

	public void setLuck_head_image(String luck_head_image) {
		this.luck_head_image = luck_head_image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLuck_shot_time() {
		return luck_shot_time;
	}

	public void setLuck_shot_time(String luck_shot_time) {
		this.luck_shot_time = luck_shot_time;
	}
	
	

	public String getLuck_user_name() {
		return luck_user_name;
	}

	public void setLuck_user_name(String luck_user_name) {
		this.luck_user_name = luck_user_name;
	}

	public String getLuck_amount() {
		return luck_amount;
	}

	public void setLuck_amount(String luck_amount) {
		this.luck_amount = luck_amount;
	}

	public String getNeed_participation_count() {
		return need_participation_count;
	}

	public void setNeed_participation_count(String need_participation_count) {
		this.need_participation_count = need_participation_count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShot_time() {
		return shot_time;
	}

	public void setShot_time(String shot_time) {
		this.shot_time = shot_time;
	}
	
}
