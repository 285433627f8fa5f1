/*
 * Holds one image record as independent fields with plain getters and setters; no field is
 * computed from another.
 */
package com.A.Model.productdetail;

public class ImgModel {

	private int SysNo;
	private int ImgType;
	private String ImgKey;
	private String ImgValue;
	/**
	 * Width and height are stored as given. Nothing checks them against the image itself or
	 * rejects zero or negative values, and both read 0 when unset.
	 */
	private int ImgWidth;
	private int ImgHeight;
	private int SortNo;
	
	
	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}
	public int getImgType() {
		return ImgType;
	}
	public void setImgType(int imgType) {
		ImgType = imgType;
	}
	public String getImgKey() {
		return ImgKey;
	}
	public void setImgKey(String imgKey) {
		ImgKey = imgKey;
	}
	public String getImgValue() {
		return ImgValue;
	}
	public void setImgValue(String imgValue) {
		ImgValue = imgValue;
	}
	public int getImgWidth() {
		return ImgWidth;
	}
	public void setImgWidth(int imgWidth) {
		ImgWidth = imgWidth;
	}
	public int getImgHeight() {
		return ImgHeight;
	}
	public void setImgHeight(int imgHeight) {
		ImgHeight = imgHeight;
	}
	public int getSortNo() {
		return SortNo;
	}
	public void setSortNo(int sortNo) {
		SortNo = sortNo;
	}
	
}
