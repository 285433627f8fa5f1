/*
 * Holds one customer's profile as mutable fields: ids, flags, gender, level and bill type as ints,
 * contact, name, birthday, picture and region text as strings, and a nested points object.
 * Accessors store and return values unchanged with no parsing or validation; unset ints read as 0,
 * unset strings and the points object as null.
 */
package com.A.Model.user;

import com.A.Model.Customer.CustomerPoints;

public class UserModel {

	private int SysNo;
	private int IsEnable;
	private String CellPhoneNo;
	private String CustomerName;
	private int CustomerGender;
	private String BirthDay;
	private String NickName;
	private String HeadPictureUrl;
	private String PCDCode;
	private String PCDDescription;
	private int BillType;
	/**
	 * type is declared on the same line as CustomerLevel and, unlike the other fields, starts
	 * lowercase; its accessors are getType and setType.
	 */
	private int CustomerLevel,type;
	/**
	 * The field has the same name as its class; inside this class a qualified expression starting
	 * with CustomerPoints resolves to the field, and the accessors below write the type with its
	 * full package.
	 */
	private CustomerPoints CustomerPoints;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public com.A.Model.Customer.CustomerPoints getCustomerPoints() {
		return CustomerPoints;
	}

	public void setCustomerPoints(
			com.A.Model.Customer.CustomerPoints customerPoints) {
		CustomerPoints = customerPoints;
	}

	public int getSysNo() {
		return SysNo;
	}

	/**
	 * Setters use this. because each parameter has exactly the field's name; without it the
	 * assignment would write the parameter to itself and leave the field unchanged.
	 */
	public void setSysNo(int SysNo) {
		this.SysNo = SysNo;
	}

	public int getIsEnable() {
		return IsEnable;
	}

	public void setIsEnable(int IsEnable) {
		this.IsEnable = IsEnable;
	}

	public String getCellPhoneNo() {
		return CellPhoneNo;
	}

	public void setCellPhoneNo(String CellPhoneNo) {
		this.CellPhoneNo = CellPhoneNo;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String CustomerName) {
		this.CustomerName = CustomerName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	public int getCustomerGender() {
		return CustomerGender;
	}

	public void setCustomerGender(int CustomerGender) {
		this.CustomerGender = CustomerGender;
	}

	public String getBirthDay() {
		return BirthDay;
	}

	public void setBirthDay(String BirthDay) {
		this.BirthDay = BirthDay;
	}

	public String getHeadPictureUrl() {
		return HeadPictureUrl;
	}

	public void setHeadPictureUrl(String HeadPictureUrl) {
		this.HeadPictureUrl = HeadPictureUrl;
	}

	public String getPCDCode() {
		return PCDCode;
	}

	public void setPCDCode(String PCDCode) {
		this.PCDCode = PCDCode;
	}

	public String getPCDDescription() {
		return PCDDescription;
	}

	public void setPCDDescription(String PCDDescription) {
		this.PCDDescription = PCDDescription;
	}

	public int getBillType() {
		return BillType;
	}

	public void setBillType(int BillType) {
		this.BillType = BillType;
	}

	public int getCustomerLevel() {
		return CustomerLevel;
	}

	public void setCustomerLevel(int CustomerLevel) {
		this.CustomerLevel = CustomerLevel;
	}
}
