package com.velvarix.entity;

/**
 * 商品评论
 */
public class ItemCommentBean {

	private String nickname;

	private String createTime;

	private int star;

	private String comment;

	public ItemCommentBean(String nickname, String createTime, int star, String comment) {
		this.nickname = nickname;
		this.createTime = createTime;
		this.star = star;
		this.comment = comment;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getStar() {
		return star;
	}

	public String getComment() {
		return comment;
	}
}
