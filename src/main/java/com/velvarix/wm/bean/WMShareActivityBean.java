package com.velvarix.wm.bean;

/**
 * A campaign to share: its picture, title, text and link.
 */
public class WMShareActivityBean {

	private String imageUrl;
	private String title;
	private String content;
	private String link;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}
}
