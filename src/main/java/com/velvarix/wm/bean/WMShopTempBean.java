package com.velvarix.wm.bean;

/**
 * A shop template tile: background colour ("#rrggbb" or "rrggbb"), icon, titles and the page it
 * opens; alias "more" opens nothing.
 */
public class WMShopTempBean {

	private String color;
	private String imageUrl;
	private String title;
	private String subTitle;
	private String alias;
	private String url;

	public String getColor() {
		return color;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getAlias() {
		return alias;
	}

	public String getUrl() {
		return url;
	}
}
