package com.velvarix.oneyuan.bean;

/**
 * One recent winner line of the main page ticker.
 */
public class OyLuckTopBean {

	private String userName;

	private String issueNo;

	private String title;

	public String getUserName() {
		return userName;
	}

	public String getIssueNo() {
		return issueNo;
	}

	public String getTitle() {
		return title;
	}
}
