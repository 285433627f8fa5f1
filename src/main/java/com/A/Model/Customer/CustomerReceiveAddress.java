/*
 * Holds one delivery address of a customer: its own number, the owning customer's number, a
 * default flag, code and description text, the detailed address, and the receiver's name, mobile
 * and phone. Fields are public and the getters and setters only pass values through, so nothing
 * ties the text fields to each other or to PCDCode.
 */
package com.A.Model.Customer;

public class CustomerReceiveAddress
{

	/// <summary>
	/// 客户地址编号
	/// </summary>
	public int SysNo;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	/// <summary>
	/// 客户编号
	/// </summary>
	public int CustomerNo;

	public int getCustomerNo() {
		return CustomerNo;
	}

	public void setCustomerNo(int customerNo) {
		CustomerNo = customerNo;
	}

	/// <summary>
	/// 是否是默认地址(1是，0否)
	/// </summary>
	public int IsDefault;

	/**
	 * Defaults to 0, meaning not default; nothing in this class stops several addresses of one
	 * customer from all holding 1.
	 */
	public int getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}

	/// <summary>
	/// 地址Code
	/// </summary>
	public String PCDCode;

	
	/**
	 * Kept separately from PCDDescription; changing the code does not refresh the description.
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
	public String Address;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/// <summary>
	/// 接收人姓名
	/// </summary>
	public String ReceiverName;

	
	public String getReceiverName() {
		return ReceiverName;
	}

	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}

	/// <summary>
	/// 接收人手机号码
	/// </summary>
	public String ReceiverCellPhone;

	/**
	 * Mobile and fixed phone are separate Strings stored as given, with no format check; either
	 * may be null.
	 */
	public String getReceiverCellPhone() {
		return ReceiverCellPhone;
	}

	public void setReceiverCellPhone(String receiverCellPhone) {
		ReceiverCellPhone = receiverCellPhone;
	}

	/// <summary>
	///  接收人电话号码	
	/// </summary>
	public String ReceiverTel;

	public String getReceiverTel() {
		return ReceiverTel;
	}

	public void setReceiverTel(String receiverTel) {
		ReceiverTel = receiverTel;
	}
}
