package com.velvarix.wm.bean;

/**
 * A shop notice; linkUrl, when set, is the page it opens.
 */
public class WMNoticeBean {

	private String id;
	private String typeName;
	private String title;
	private String linkUrl;
	private String iconUrl;

	public String getId() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTitle() {
		return title;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
