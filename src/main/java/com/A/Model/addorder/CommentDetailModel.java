/*
 * Pairs an integer key with a text value for one comment detail. The public fields and their
 * accessors read and write the same storage.
 */
package com.A.Model.addorder;

/**
 * 商品评论详情
 * 
 * 
 */
public class CommentDetailModel {

	public int CommentKey;
	public String CommentValue;

	public int getCommentKey() {
		return CommentKey;
	}

	public void setCommentKey(int commentKey) {
		CommentKey = commentKey;
	}

	public String getCommentValue() {
		return CommentValue;
	}

	public void setCommentValue(String commentValue) {
		CommentValue = commentValue;
	}
}
