/*
 * Represents one entry of a goods list as a mutable object of text fields with plain getters and
 * setters. The counts and price are kept as strings, so any arithmetic on them, such as comparing
 * participation_count with need_participation_count, needs parsing first.
 */
package com.velvarix.oneyuan.bean;

public class OyItemListBean {
	
	private String ap_id;
	
	private String api_id;

	private String title;
	
	/**
	 * Text status with no fixed values defined here; it is returned exactly as set.
	 */
	private String status;
	
	private String content;
	
	/**
	 * shot_number and issue_no are plain text with no link between them in this class.
	 */
	private String shot_number;
	
	private String issue_no;
	
	private String need_participation_count;	// 总人数
	
	private String participation_count;			// 参与人数，已投注人数
	
	private String mbb_price;				// 商品价格
	
	private String image_url;
	
	private String goods_id;

	public String getMbb_price() {
		return mbb_price;
	}

	public void setMbb_price(String mbb_price) {
		this.mbb_price = mbb_price;
	}

	public String getShot_number() {
		return shot_number;
	}

	public void setShot_number(String shot_number) {
		this.shot_number = shot_number;
	}
	
	
	public String getIssue_no() {
		return issue_no;
	}

	public void setIssue_no(String issue_no) {
		this.issue_no = issue_no;
	}

	public String getApi_id() {
		return api_id;
	}

	public void setApi_id(String api_id) {
		this.api_id = api_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns null when no value was set, so parsing the result needs a null check first.
	 */
	public String getNeed_participation_count() {
		return need_participation_count;
	}

	public void setNeed_participation_count(String need_participation_count) {
		this.need_participation_count = need_participation_count;
	}

	public String getParticipation_count() {
		return participation_count;
	}

	public void setParticipation_count(String participation_count) {
		this.participation_count = participation_count;
	}

	public String getAp_id() {
		return ap_id;
	}

	public void setAp_id(String ap_id) {
		this.ap_id = ap_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	
}
