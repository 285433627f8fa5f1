package com.velvarix.ershou.bean;

/**
 * The comment a comment replies to.
 */
public class RepliedInfoBean {

	private String userId;
	private String nickname;
	private String content;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
