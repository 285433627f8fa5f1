/*
 * Holds one coupon's title, amounts, id, type, condition, validity dates and use and expiry flags,
 * and the static parse factory builds it from JSON. parse fills every field except position, which
 * callers set separately through setPosition. Amounts and flags stay as the strings that were
 * read, while the two dates are converted with DateUtils.stringToDate.
 */
package com.velvarix.entity;

import com.alibaba.fastjson.JSONObject;
import com.garnoren.common.date.DateUtils;

import java.util.Date;

public class CouponBean {

	private String couponTitle;

	/**
	 * cutAmount and minAmount are text, so a caller that does arithmetic must parse them first.
	 */
	private String cutAmount;

	private String minAmount;

	private String couponId;

	private String couponType;

	private String condition;

	private Date startDate;

	private Date endDate;

	private String isUse;

	private String isOverDue;

	/**
	 * No JSON key feeds this field, so it stays 0 after parse until setPosition is called.
	 */
	private int position;

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getCutAmount() {
		return cutAmount;
	}

	public void setCutAmount(String cutAmount) {
		this.cutAmount = cutAmount;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getIsOverDue() {
		return isOverDue;
	}

	public void setIsOverDue(String isOverDue) {
		this.isOverDue = isOverDue;
	}
	
	/**
	 * Returns a new bean on each call. A missing key leaves its string field null, because
	 * getString returns null for an absent key.
	 */
	public static CouponBean parse(JSONObject obj){

		CouponBean bean = new CouponBean();
		bean.couponTitle =  obj.getString("couponTitle");
		bean.cutAmount = obj.getString("cutAmount");
		bean.minAmount = obj.getString("minAmount");
		bean.couponId = obj.getString("couponId");
		bean.condition = obj.getString("condition");
		bean.couponType = obj.getString("couponType");
		// The start and end dates are turned from strings into Date objects here, so handling of
		// an empty or malformed date string depends on DateUtils.
		bean.startDate = DateUtils.stringToDate(obj.getString("startDate"));
		bean.endDate = DateUtils.stringToDate(obj.getString("endDate"));
		bean.isUse = obj.getString("isUse");
		bean.isOverDue = obj.getString("isOverDue");
		return bean;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
}
