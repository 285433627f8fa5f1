/*
 * Represents one coupon held by a customer: its own number, the customer, the coupon definition's
 * number and full object, the concrete code, the usage state and date, and its own start and end
 * times. CouponSysNo and the nested Coupon are set separately, so nothing keeps them pointing at
 * the same definition. StartDate and EndDate belong to the held coupon and are independent of the
 * definition's own range fields.
 */
package com.A.Model.Customer;

/// <summary>
/// 优惠券Model
/// </summary>
public class NewCouponModel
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
	/// 优惠券
	/// </summary>
    private NewCouponItemModel Coupon;

	/**
	 * Null until setCoupon is called; the reference is stored as passed, so edits to that item
	 * object are visible through every holder.
	 */
	public NewCouponItemModel getCoupon() {
		return Coupon;
	}

	public void setCoupon(NewCouponItemModel coupon) {
		Coupon = coupon;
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
    /// 会员编号
    /// </summary>
    private int CustomerSysNo;

	public int getCustomerSysNo() {
		return CustomerSysNo;
	}

	public void setCustomerSysNo(int customerSysNo) {
		CustomerSysNo = customerSysNo;
	}
	
	/// <summary>
    /// 优惠券编号
    /// </summary>
    private int CouponSysNo;

	public int getCouponSysNo() {
		return CouponSysNo;
	}

	public void setCouponSysNo(int couponSysNo) {
		CouponSysNo = couponSysNo;
	}
	
	/// <summary>
	/// 优惠券代码
	/// </summary>
    private String CouponCode;
	/**
	 * The concrete code as a String, stored as given; this class neither builds it from the
	 * definition's CodePrefix nor checks it.
	 */
	public String getCouponCode() {
		return CouponCode;
	}

	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}
	
	/// <summary>
    /// 是否使用(0 未使用，1 已使用)
    /// </summary>
    private int IsUsed;

	/**
	 * Defaults to 0, meaning unused; UsedDate is a separate String and is not set or cleared when
	 * this changes.
	 */
	public int getIsUsed() {
		return IsUsed;
	}

	public void setIsUsed(int isUsed) {
		IsUsed = isUsed;
	}
	
	 /// <summary>
    /// 使用日期
    /// </summary>
    private String UsedDate;

	public String getUsedDate() {
		return UsedDate;
	}

	public void setUsedDate(String usedDate) {
		UsedDate = usedDate;
	}

	 /// <summary>
    /// 优惠券开始时间
    /// </summary>
    private String StartDate;

	/**
	 * Kept as raw text like EndDate and UsedDate, with no parsing and no check that the start
	 * comes before the end.
	 */
	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	
	 /// <summary>
    /// 优惠券结束时间
    /// </summary>
    private String EndDate;

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
}
