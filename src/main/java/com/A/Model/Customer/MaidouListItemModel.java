/*
 * Holds one entry of a customer's points change log: audit data for who created or edited it and
 * when, the change amount, the points before and after, and the source of the change. The before,
 * change and after values are three separate ints, and none is computed from the others here; an
 * entry with OldPointsValue 100 and ChangePointsValue -30 reads NewPointsValue 70 only if the
 * caller sets it to 70. All fields are private, and the accessors only read or assign them.
 */
package com.A.Model.Customer;

public class MaidouListItemModel
{
	
	private int SysNo;
	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

/// <summary>
/// 数据状态
/// </summary>
private int Status;

/**
 * A bare int with no codes defined in this class; it defaults to 0.
 */
public int getStatus() {
	return Status;
}

public void setStatus(int status) {
	Status = status;
}

/// <summary>
/// 公司编号
/// </summary>
private int CompanyCode;

public int getCompanyCode() {
	return CompanyCode;
}

public void setCompanyCode(int companyCode) {
	CompanyCode = companyCode;
}

/// <summary>
/// 创建时间
/// </summary>
private String CreateTime;

/**
 * CreateTime, LastModifyTime and SourceTime are all Strings stored as given, with no parsing or
 * ordering check between them.
 */
public String getCreateTime() {
	return CreateTime;
}

public void setCreateTime(String createTime) {
	CreateTime = createTime;
}

/// <summary>
/// 创建人编号
/// </summary>
private int InUserSysNo;

public int getInUserSysNo() {
	return InUserSysNo;
}

public void setInUserSysNo(int inUserSysNo) {
	InUserSysNo = inUserSysNo;
}

/// <summary>
/// 最后一次修改时间
/// </summary>
private String LastModifyTime;

public String getLastModifyTime() {
	return LastModifyTime;
}

public void setLastModifyTime(String lastModifyTime) {
	LastModifyTime = lastModifyTime;
}

/// <summary>
/// 编辑人
/// </summary>
private int EditUserSysNo;

public int getEditUserSysNo() {
	return EditUserSysNo;
}

public void setEditUserSysNo(int editUserSysNo) {
	EditUserSysNo = editUserSysNo;
}

/// <summary>
///  客户编号
/// </summary>
private int CustomerNo;

public int getCustomerNo() {
	return CustomerNo;
}

public void setCustomerNo(int customerNo) {
	CustomerNo = customerNo;
}

/// <summary>
/// 积分增减值
/// </summary>
private int ChangePointsValue;

/**
 * Signed int, so one field can hold both increases and decreases; nothing limits its size or
 * checks it against the before and after values.
 */
public int getChangePointsValue() {
	return ChangePointsValue;
}

public void setChangePointsValue(int changePointsValue) {
	ChangePointsValue = changePointsValue;
}

/// <summary>
/// 变更后积分
/// </summary>
private int NewPointsValue;

public int getNewPointsValue() {
	return NewPointsValue;
}

public void setNewPointsValue(int newPointsValue) {
	NewPointsValue = newPointsValue;
}

/// <summary>
/// 变更前积分
/// </summary>
private int OldPointsValue;

public int getOldPointsValue() {
	return OldPointsValue;
}

public void setOldPointsValue(int oldPointsValue) {
	OldPointsValue = oldPointsValue;
}

/// <summary>
/// 变更积分值来源时间
/// </summary>
private String SourceTime;

public String getSourceTime() {
	return SourceTime;
}

public void setSourceTime(String sourceTime) {
	SourceTime = sourceTime;
}

/// <summary>
/// 变更积分值来源
/// </summary>
private int SourceType;

/**
 * Source kind as an int, with no listed codes in this class.
 */
public int getSourceType() {
	return SourceType;
}

public void setSourceType(int sourceType) {
	SourceType = sourceType;
}

/// <summary>
/// 变更积分值来源对应操作单据编号
/// </summary>
private String SouceVoucherNo;

/**
 * The accessor names keep the field's Souce spelling, so bean-style tools that map on property
 * names see souceVoucherNo; unlike the int numbers, this voucher number is a String.
 */
public String getSouceVoucherNo() {
	return SouceVoucherNo;
}

public void setSouceVoucherNo(String souceVoucherNo) {
	SouceVoucherNo = souceVoucherNo;
}

/// <summary>
/// 备注
/// </summary>
private String Memo;

public String getMemo() {
	return Memo;
}

public void setMemo(String memo) {
	Memo = memo;
}
}
