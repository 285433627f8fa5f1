package com.velvarix.ershou.bean;

/**
 * The second-hand market's view of the user: name, avatar and trade counts.
 */
public class UserBean {

	private String nickname;
	private String headImage;
	private int loveCount;
	private int soldCount;
	private int buyedCount;

	public String getNickname() {
		return nickname;
	}

	public String getHeadImage() {
		return headImage;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public int getSoldCount() {
		return soldCount;
	}

	public int getBuyedCount() {
		return buyedCount;
	}
}
