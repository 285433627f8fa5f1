/*
 * Stores user fields, three image links, several titles, content and luck_* fields side by side as
 * a mutable object of text, each with a plain getter and setter. No field is derived from another,
 * and nothing is validated on set.
 */
package com.velvarix.oneyuan.bean;

public class OyShareItemBean {
	
	/**
	 * user_id and user_name are stored independently; no check ties them together.
	 */
	private String user_id;
	
	private String user_name;
	
	
	
	private String head_image;
	
	private String ap_id;
	
	private String issue_no;
	
	private String product_title;
	
	/**
	 * The three image slots are fixed fields rather than a list; an unset slot stays null, so code
	 * reading any one of them must allow for null.
	 */
	private String image_url_1;
	
	private String image_url_2;
	
	private String image_url_3;
	
	/**
	 * created and luck_shot_time are both plain text; nothing here parses or orders them.
	 */
	private String created;
	
	/**
	 * title, product_title and luck_title are three distinct fields; setting one leaves the others
	 * unchanged.
	 */
	private String title;
	
	private String content;
	
	/**
	 * luck_amount is text, so any sum or comparison needs parsing first.
	 */
	private String luck_amount;
	
	private String luck_title;
	
	private String luck_shot_number;
	
	private String luck_shot_time;
	

	
	

	public String getAp_id() {
		return ap_id;
	}

	public void setAp_id(String ap_id) {
		this.ap_id = ap_id;
	}

	public String getLuck_shot_time() {
		return luck_shot_time;
	}

	public void setLuck_shot_time(String luck_shot_time) {
		this.luck_shot_time = luck_shot_time;
	}

	public String getLuck_shot_number() {
		return luck_shot_number;
	}

	public void setLuck_shot_number(String luck_shot_number) {
		this.luck_shot_number = luck_shot_number;
	}

	public String getLuck_title() {
		return luck_title;
	}

	public void setLuck_title(String luck_title) {
		this.luck_title = luck_title;
	}

	public String getLuck_amount() {
		return luck_amount;
	}

	public void setLuck_amount(String luck_amount) {
		this.luck_amount = luck_amount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIssue_no() {
		return issue_no;
	}

	public void setIssue_no(String issue_no) {
		this.issue_no = issue_no;
	}

	public String getImage_url_1() {
		return image_url_1;
	}

	public void setImage_url_1(String image_url_1) {
		this.image_url_1 = image_url_1;
	}

	public String getImage_url_2() {
		return image_url_2;
	}

	public void setImage_url_2(String image_url_2) {
		this.image_url_2 = image_url_2;
	}

	public String getImage_url_3() {
		return image_url_3;
	}

	public void setImage_url_3(String image_url_3) {
		this.image_url_3 = image_url_3;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getProduct_title() {
		return product_title;
	}

	public void setProduct_title(String product_title) {
		this.product_title = product_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	
}
