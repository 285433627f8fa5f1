/*
 * Holds one tag record with an enable flag, a sort number, and a start and end time, all set and
 * read with no checks.
 */
package com.A.Model.productdetail;

public class TagModel {
	private int SysNo;
	private String TagName;
	private int IsEnable;
	private String TagUrl;
	/**
	 * The times are plain strings. Nothing here parses them or compares them with the current
	 * time, so this class never decides on its own whether a tag is within its window.
	 */
	private String TagStartTime;
	private String TagEndTime;
	private int SortNo;
	
	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}
	public String getTagName() {
		return TagName;
	}
	public void setTagName(String tagName) {
		TagName = tagName;
	}
	public int getIsEnable() {
		return IsEnable;
	}
	public void setIsEnable(int isEnable) {
		IsEnable = isEnable;
	}
	public String getTagUrl() {
		return TagUrl;
	}
	public void setTagUrl(String tagUrl) {
		TagUrl = tagUrl;
	}
	public String getTagStartTime() {
		return TagStartTime;
	}
	public void setTagStartTime(String tagStartTime) {
		TagStartTime = tagStartTime;
	}
	public String getTagEndTime() {
		return TagEndTime;
	}
	public void setTagEndTime(String tagEndTime) {
		TagEndTime = tagEndTime;
	}
	public int getSortNo() {
		return SortNo;
	}
	public void setSortNo(int sortNo) {
		SortNo = sortNo;
	}
	

}
