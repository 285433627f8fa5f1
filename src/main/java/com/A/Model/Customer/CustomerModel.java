/*
 * Describes a customer account as one object: identity and login data, contact and address text,
 * invoice preferences, level, every saved delivery address and a points record. Every field is
 * public and also has a getter and setter that only read or assign it, so code can use either
 * route and reach the same state. Flags and kinds are plain ints whose meanings are given in their
 * notes, and times are kept as Strings with no parsing or format check.
 */
package com.A.Model.Customer;

import java.util.ArrayList;

public class CustomerModel
{

	/**
	 * Customer number; it reads 0 on a new object until set, like every int field in this class.
	 */
	public int SysNo;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	/// <summary>
	/// 客服编号
	/// </summary>
	public int CustomerManagerSysNo;

	
	public int getCustomerManagerSysNo() {
		return CustomerManagerSysNo;
	}

	public void setCustomerManagerSysNo(int customerManagerSysNo) {
		CustomerManagerSysNo = customerManagerSysNo;
	}

	/// <summary>
	/// 登录类型(默认为0；Web，1；Phone，2 WeChat，5 wap)
	/// </summary>
	public int LoginType;

	/**
	 * Because the field starts at 0, a customer built without setLoginType reads as the Web type;
	 * values outside the listed codes are stored as given.
	 */
	public int getLoginType() {
		return LoginType;
	}

	public void setLoginType(int loginType) {
		LoginType = loginType;
	}

	
	/// <summary>
	/// 登录ID
	/// </summary>
	public String LoginID;

	public String getLoginID() {
		return LoginID;
	}

	public void setLoginID(String loginID) {
		LoginID = loginID;
	}

	/**
	 * Activation flag held as an int rather than a boolean, so any int value is accepted.
	 */
	public int IsEnable;
	/// <summary>
	/// 是否激活
	/// </summary>
	public int getIsEnable() {
		return IsEnable;
	}

	public void setIsEnable(int isEnable) {
		IsEnable = isEnable;
	}

	/// <summary>
	/// 手机号码
	/// </summary>
	public String CellPhoneNo;

	public String getCellPhoneNo() {
		return CellPhoneNo;
	}

	public void setCellPhoneNo(String cellPhoneNo) {
		CellPhoneNo = cellPhoneNo;
	}

	/// <summary>
	/// 真实姓名
	/// </summary>
	public String CustomerName;

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	/// <summary>
	/// 昵称
	/// </summary>
	public String NickName;

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	/// <summary>
	/// 性别(默认为0；男，1；女)
	/// </summary>
	public int CustomerGender;

	/**
	 * Defaults to 0, which the note maps to male, so an unset gender cannot be told apart from one
	 * that was set to male.
	 */
	public int getCustomerGender() {
		return CustomerGender;
	}

	public void setCustomerGender(int customerGender) {
		CustomerGender = customerGender;
	}

	/// <summary>
	/// 生日
	/// </summary>
	public String BirthDay;

	/**
	 * Kept as raw text; no date parsing happens here, and the same holds for LastOrderDate and
	 * LastLoginDate.
	 */
	public String getBirthDay() {
		return BirthDay;
	}

	public void setBirthDay(String birthDay) {
		BirthDay = birthDay;
	}

	/// <summary>
	/// 头像
	/// </summary>
	public String HeadPictureUrl;

	public String getHeadPictureUrl() {
		return HeadPictureUrl;
	}

	public void setHeadPictureUrl(String headPictureUrl) {
		HeadPictureUrl = headPictureUrl;
	}

	/// <summary>
	/// 地址Code
	/// </summary>
	public String PCDCode;

	/**
	 * Stored separately from PCDDescription and ContractAddress; setting one does not update the
	 * others.
	 */
	public String getPCDCode() {
		return PCDCode;
	}

	public void setPCDCode(String pCDCode) {
		PCDCode = pCDCode;
	}

	/// <summary>
	/// 地址描述
	/// </summary>
	public String PCDDescription;

	public String getPCDDescription() {
		return PCDDescription;
	}

	public void setPCDDescription(String pCDDescription) {
		PCDDescription = pCDDescription;
	}

	/// <summary>
	/// 详细地址
	/// </summary>
	public String ContractAddress;

	public String getContractAddress() {
		return ContractAddress;
	}

	public void setContractAddress(String contractAddress) {
		ContractAddress = contractAddress;
	}

	/// <summary>
	/// 最后订单日期
	/// </summary>
	public String LastOrderDate;

	public String getLastOrderDate() {
		return LastOrderDate;
	}

	public void setLastOrderDate(String lastOrderDate) {
		LastOrderDate = lastOrderDate;
	}

	/// <summary>
	/// 最近一次登录设备（0 web , 1 phone）
	/// </summary>
	public int LastLoginDevice;

	/**
	 * Independent of LoginType, which lists more codes; setting one field leaves the other
	 * unchanged.
	 */
	public int getLastLoginDevice() {
		return LastLoginDevice;
	}

	public void setLastLoginDevice(int lastLoginDevice) {
		LastLoginDevice = lastLoginDevice;
	}

	/// <summary>
	/// 最近一次登录时间
	/// </summary>
	public String LastLoginDate;

	public String getLastLoginDate() {
		return LastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		LastLoginDate = lastLoginDate;
	}

	/// <summary>
	/// 最近一次登录token
	/// </summary>
	public String LastLoginToken;

	
	/**
	 * Holds the token string as passed; this class neither generates nor checks it.
	 */
	public String getLastLoginToken() {
		return LastLoginToken;
	}

	public void setLastLoginToken(String lastLoginToken) {
		LastLoginToken = lastLoginToken;
	}

	/// <summary>
	/// 备注
	/// </summary>
	public String Memo;

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	/// <summary>
	/// 是否需要发票（1需要，0不需要）
	/// </summary>
	public int IsNeedBill;

	/**
	 * Starts at 0, the no-invoice value; BillName and BillType are separate fields and are not
	 * cleared or checked when this is 0.
	 */
	public int getIsNeedBill() {
		return IsNeedBill;
	}

	public void setIsNeedBill(int isNeedBill) {
		IsNeedBill = isNeedBill;
	}

	/// <summary>
	/// 发票抬头
	/// </summary>
	public String BillName;

	public String getBillName() {
		return BillName;
	}

	public void setBillName(String billName) {
		BillName = billName;
	}

	/// <summary>
	/// 发票类型（1 个人，2公司）
	/// </summary>
	public int BillType;

	/**
	 * Defaults to 0, which is neither listed kind 1 nor 2, so an unset type stays distinguishable
	 * from a chosen one.
	 */
	public int getBillType() {
		return BillType;
	}

	public void setBillType(int billType) {
		BillType = billType;
	}

	/// <summary>
	/// 等级
	/// </summary>
	public int CustomerLevel;

	public int getCustomerLevel() {
		return CustomerLevel;
	}

	public void setCustomerLevel(int customerLevel) {
		CustomerLevel = customerLevel;
	}

	/// <summary>
	/// 客户的所有收货地址
	/// </summary>
	public ArrayList<CustomerReceiveAddress> CustomerReceiveAddress;

	/**
	 * Null until setCustomerReceiveAddress is called; the setter keeps the caller's list itself,
	 * so later changes to that list show here.
	 */
	public ArrayList<CustomerReceiveAddress> getCustomerReceiveAddress() {
		return CustomerReceiveAddress;
	}

	public void setCustomerReceiveAddress(
			ArrayList<CustomerReceiveAddress> customerReceiveAddress) {
		CustomerReceiveAddress = customerReceiveAddress;
	}

	/// <summary>
	/// 积分信息
	/// </summary>
	public CustomerPoints CustomerPoints;

	/**
	 * The field shares its type's simple name; inside this class a bare CustomerPoints used as an
	 * expression means the field, because Java prefers a variable over a type there, and the same
	 * holds for CustomerReceiveAddress.
	 */
	public CustomerPoints getCustomerPoints() {
		return CustomerPoints;
	}

	public void setCustomerPoints(CustomerPoints customerPoints) {
		CustomerPoints = customerPoints;
	}
}
