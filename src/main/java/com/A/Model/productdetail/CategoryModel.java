/*
 * Holds one category record. Each setter stores its argument unchecked, each getter returns it
 * unchanged, and no logic links the fields.
 */
package com.A.Model.productdetail;

public class CategoryModel {
	private int SysNo;
	/**
	 * Refers to another category by number only. Nothing here resolves that number or stops a
	 * category from naming itself, and an unset value reads 0.
	 */
	private int CategoryFatherSysNo;
	private String CategoryCode;
	private String CategoryName;
	private String CategoryImgUrl;
	private int SortNo;
	/**
	 * Kept as an int, so any value is accepted, not only 0 or 1.
	 */
	private int IsShow;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getCategoryFatherSysNo() {
		return CategoryFatherSysNo;
	}

	public void setCategoryFatherSysNo(int categoryFatherSysNo) {
		CategoryFatherSysNo = categoryFatherSysNo;
	}

	public String getCategoryCode() {
		return CategoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		CategoryCode = categoryCode;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public String getCategoryImgUrl() {
		return CategoryImgUrl;
	}

	public void setCategoryImgUrl(String categoryImgUrl) {
		CategoryImgUrl = categoryImgUrl;
	}

	public int getSortNo() {
		return SortNo;
	}

	public void setSortNo(int sortNo) {
		SortNo = sortNo;
	}

	public int getIsShow() {
		return IsShow;
	}

	public void setIsShow(int isShow) {
		IsShow = isShow;
	}

}
