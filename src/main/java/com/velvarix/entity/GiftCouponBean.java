package com.velvarix.entity;

import java.util.Date;

/**
 * 礼品券
 */
public class GiftCouponBean {

	private String title;

	private String code;

	private Date beginTime;

	private Date endTime;

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}
}
