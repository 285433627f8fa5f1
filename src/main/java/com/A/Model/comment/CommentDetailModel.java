/*
 * Bean for one detail row: an integer CommentKey with a String CommentValue, tied by CommentSysNo
 * to a parent record, plus Status, CompanyCode, EditUserSysNo and two timestamps. CommentModel
 * holds a list of these rows.
 */
package com.A.Model.comment;

public class CommentDetailModel {
	private int SysNo;
	private int CommentSysNo;
	private int CommentKey;
	private String CommentValue;
	private int Status;
	private int CompanyCode;
	/**
	 * Both times are kept as raw text exactly as set. No date format is parsed or enforced, and
	 * comparing them as strings is not a date comparison.
	 */
	private String CreateTime;
	private String LastModifyTime;
	private int EditUserSysNo;
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getCompanyCode() {
		return CompanyCode;
	}
	public void setCompanyCode(int companyCode) {
		CompanyCode = companyCode;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getLastModifyTime() {
		return LastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;
	}
	public int getEditUserSysNo() {
		return EditUserSysNo;
	}
	public void setEditUserSysNo(int editUserSysNo) {
		EditUserSysNo = editUserSysNo;
	}
	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}
	public int getCommentSysNo() {
		return CommentSysNo;
	}
	public void setCommentSysNo(int commentSysNo) {
		CommentSysNo = commentSysNo;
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

}
