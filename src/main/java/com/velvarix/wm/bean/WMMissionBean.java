package com.velvarix.wm.bean;

/**
 * A mission of the mission centre; statusName is empty for a mission without progress.
 */
public class WMMissionBean {

	private String iconUrl;
	private String title;
	private String simpleContent;
	private String content;
	private String statusName;

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSimpleContent() {
		return simpleContent;
	}

	public String getContent() {
		return content;
	}

	public String getStatusName() {
		return statusName;
	}
}
