/*
 * Holds one brand record as plain mutable fields with paired getters and setters. Nothing is
 * validated or derived, so each getter returns exactly what its setter last stored.
 */
package com.A.Model.productdetail;

public class BrandModel {
	private int SysNo;
	private String BrandName;
	/**
	 * This is an int with no range check, so any value is accepted; when unset it reads 0.
	 */
	private int IsEnable;
	private String BrandLogoUrl;
	private int SortNo;
	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public int getIsEnable() {
		return IsEnable;
	}
	public void setIsEnable(int isEnable) {
		IsEnable = isEnable;
	}
	public String getBrandLogoUrl() {
		return BrandLogoUrl;
	}
	public void setBrandLogoUrl(String brandLogoUrl) {
		BrandLogoUrl = brandLogoUrl;
	}
	public int getSortNo() {
		return SortNo;
	}
	public void setSortNo(int sortNo) {
		SortNo = sortNo;
	}
	
	

}
