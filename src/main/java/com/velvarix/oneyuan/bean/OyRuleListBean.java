package com.velvarix.oneyuan.bean;

/**
 * One entry of a draw computation: its date and time, the number taken from the time, and the
 * user.
 */
public class OyRuleListBean {

	private String date;

	private String time;

	private String number;

	private String username;

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getNumber() {
		return number;
	}

	public String getUsername() {
		return username;
	}
}
