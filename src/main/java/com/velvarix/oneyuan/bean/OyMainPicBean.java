package com.velvarix.oneyuan.bean;

/**
 * One banner picture of the main page and the page it opens.
 */
public class OyMainPicBean {

	private String image;

	private String url;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
