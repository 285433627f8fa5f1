package com.velvarix.oneyuan.bean;

/**
 * One purchase record of an issue: who, how many times and when.
 */
public class OyIssueListBean {

	private String head_image;

	private String user_name;

	private String amount;

	private String created;

	public String getHead_image() {
		return head_image;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getAmount() {
		return amount;
	}

	public String getCreated() {
		return created;
	}
}
