/*
 * Describes a coupon definition: issued and used counts, audit fields, name and code prefix,
 * validity rules, threshold and reduction amounts, total stock, per-person limit, and flags for
 * shared codes and return on cancellation. The note on UsefulTimeType pairs 1 with the StartDate
 * and EndDate range and 2 with a day count from claiming; the class stores all three fields
 * whatever the type. All fields are private and the accessors only pass values through, with no
 * checks.
 */
package com.A.Model.Customer;

/// <summary>
/// 优惠券Model
/// </summary>
public class NewCouponItemModel
{
	/// <summary>
	/// 编号
	/// </summary>
    private int SysNo;

	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}
	
	 /// <summary>
    /// 使用数
    /// </summary>
    private int UsedCount;
	/**
	 * UsedCount, GrantCount and TotalNumber are independent ints; nothing here keeps used at or
	 * below granted, or granted at or below the total.
	 */
	public int getUsedCount() {
		return UsedCount;
	}
	public void setUsedCount(int usedCount) {
		UsedCount = usedCount;
	}
	
	 /// <summary>
    /// 发放数
    /// </summary>
    private int GrantCount;
	public int getGrantCount() {
		return GrantCount;
	}
	public void setGrantCount(int grantCount) {
		GrantCount = grantCount;
	}
	
	/// <summary>
    /// 数据状态
    /// </summary>
    private int Status;

    /**
     * A bare int with no codes in this class; it defaults to 0.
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

    public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	/// <summary>
    /// 创建人编号（操作人）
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
	/// 优惠券名称
	/// </summary>
    private String CouponName;

	public String getCouponName() {
		return CouponName;
	}
	public void setCouponName(String couponName) {
		CouponName = couponName;
	}
	
	 /// <summary>
    /// 使用前缀
    /// </summary>
    private String CodePrefix;

	/**
	 * Only stored here; no coupon code is built from this prefix in this class.
	 */
	public String getCodePrefix() {
		return CodePrefix;
	}
	public void setCodePrefix(String codePrefix) {
		CodePrefix = codePrefix;
	}
	
	 /// <summary>
    /// 使用时效性(1 时间段，2 领取后k天有效)
    /// </summary>
    private int UsefulTimeType;

	/**
	 * Defaults to 0, which is neither listed kind, so an item whose type was never set matches
	 * neither validity rule.
	 */
	public int getUsefulTimeType() {
		return UsefulTimeType;
	}
	public void setUsefulTimeType(int usefulTimeType) {
		UsefulTimeType = usefulTimeType;
	}
	
	/// <summary>
	/// 有效期开始时间
	/// </summary>
    private String StartDate;

	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	
	 /// <summary>
	 /// 有效期结束时间
	 /// </summary>
    private String EndDate;

	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	
	/// <summary>
	/// 有效期天数
	/// </summary>
    private int UsefulDays;

	/**
	 * Used with type 2 per the note; a value of 7 would mean 7 days after claiming, but no end
	 * date is computed from it here.
	 */
	public int getUsefulDays() {
		return UsefulDays;
	}
	public void setUsefulDays(int usefulDays) {
		UsefulDays = usefulDays;
	}
	
	/// <summary>
    /// 是否激活
    /// </summary>
    private int IsEnable;

	/**
	 * Activation flag as an int, not a boolean; any value is accepted.
	 */
	public int getIsEnable() {
		return IsEnable;
	}
	public void setIsEnable(int isEnable) {
		IsEnable = isEnable;
	}
	
	 /// <summary>
    /// 满额值
    /// </summary>
    private double FullAmount;

	/**
	 * Held as a double, so amounts such as 0.1 are binary approximations, and exact equality
	 * checks against order totals can be off by a tiny fraction; the same applies to ReduceAmount.
	 */
	public double getFullAmount() {
		return FullAmount;
	}
	public void setFullAmount(double fullAmount) {
		FullAmount = fullAmount;
	}
	
	/// <summary>
    /// 减免值
    /// </summary>
    private double ReduceAmount;

	public double getReduceAmount() {
		return ReduceAmount;
	}
	public void setReduceAmount(double reduceAmount) {
		ReduceAmount = reduceAmount;
	}
	
	/// <summary>
    /// 总数量
    /// </summary>
    private int TotalNumber;

	public int getTotalNumber() {
		return TotalNumber;
	}
	public void setTotalNumber(int totalNumber) {
		TotalNumber = totalNumber;
	}
	
	/// <summary>
    /// 每人限领张数(0表示无限制)
    /// </summary>
    private int PerLimit;

	/**
	 * 0 is the documented no-limit value and also the default, so a coupon built without
	 * setPerLimit has no per-person cap.
	 */
	public int getPerLimit() {
		return PerLimit;
	}
	public void setPerLimit(int perLimit) {
		PerLimit = perLimit;
	}
	
	/// <summary>
    /// 是否使用同一代码(1 是，0否)
    /// </summary>
    private int IsSameCode;

	/**
	 * An int flag rather than a boolean; the default 0 means codes are not shared.
	 */
	public int getIsSameCode() {
		return IsSameCode;
	}
	public void setIsSameCode(int isSameCode) {
		IsSameCode = isSameCode;
	}
	
	/// <summary>
    /// 如果订单取消，优惠券是否重新返回(1 是，0否)
    /// </summary>
    private int IfOrderCancelReturn;

	/**
	 * Defaults to 0, so unless this is set to 1 the flag says coupons are not returned when an
	 * order is cancelled.
	 */
	public int getIfOrderCancelReturn() {
		return IfOrderCancelReturn;
	}
	public void setIfOrderCancelReturn(int ifOrderCancelReturn) {
		IfOrderCancelReturn = ifOrderCancelReturn;
	}
}
