package com.velvarix.wm.bean;

/**
 * The shop owner's level icon and user id, shown on the shop dashboard.
 */
public class WMShopDataBean {

	private String levelIcon;
	private int userId;

	public String getLevelIcon() {
		return levelIcon;
	}

	public int getUserId() {
		return userId;
	}
}
