/*
 * Holds one keyed comment entry tied to a product group by number. Fields are set and read
 * independently, with no validation.
 */
package com.A.Model.productdetail;

public class ProductCommentModel {

	private int SysNo;
	private int ProductGroupSysNo;
	private int CommentKey;
	private String CommentValue;
	/**
	 * CommentValue and CommentValueNum are stored separately, so setting one never changes the
	 * other.
	 */
	private int CommentValueNum;
	
	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}
	public int getProductGroupSysNo() {
		return ProductGroupSysNo;
	}
	public void setProductGroupSysNo(int productGroupSysNo) {
		ProductGroupSysNo = productGroupSysNo;
	}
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
	public int getCommentValueNum() {
		return CommentValueNum;
	}
	public void setCommentValueNum(int commentValueNum) {
		CommentValueNum = commentValueNum;
	}

	
}
