package com.velvarix.ershou.bean;

/**
 * A user as shown beside items, comments and orders.
 */
public class SimpleUserBean {

	private String userId;
	private String nickname;
	private String headImage;
	private String mobile;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getMobile() {
		return mobile;
	}
}
