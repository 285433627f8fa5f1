/*
 * Holds one property entry of a product group: a name and value pair, an image, and two int flags.
 * Each field is set and read with no checks and no logic between fields.
 */
package com.A.Model.productdetail;

public class ProductGroupPropertyModel {
	private int SysNo;
	private int PropertySysNo;
	private String PropertyImgUrl;
	private int IsOptional;
	private String PropertyName;
	private String PropertyValue;
	/**
	 * The class applies no rule tying PropertyValue to IsOptional or IsAllowNull. A null or empty
	 * PropertyValue is stored whatever those ints hold.
	 */
	private int IsAllowNull;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getPropertySysNo() {
		return PropertySysNo;
	}

	public void setPropertySysNo(int propertySysNo) {
		PropertySysNo = propertySysNo;
	}

	public String getPropertyImgUrl() {
		return PropertyImgUrl;
	}

	public void setPropertyImgUrl(String propertyImgUrl) {
		PropertyImgUrl = propertyImgUrl;
	}

	public int getIsOptional() {
		return IsOptional;
	}

	public void setIsOptional(int isOptional) {
		IsOptional = isOptional;
	}

	public String getPropertyName() {
		return PropertyName;
	}

	public void setPropertyName(String propertyName) {
		PropertyName = propertyName;
	}

	public String getPropertyValue() {
		return PropertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		PropertyValue = propertyValue;
	}

	public int getIsAllowNull() {
		return IsAllowNull;
	}

	public void setIsAllowNull(int isAllowNull) {
		IsAllowNull = isAllowNull;
	}

}
