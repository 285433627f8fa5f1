/*
 * Describes one promotion applied to an order: its type code, code string, amount and description.
 * It also keeps bookkeeping values: a status, a company code, creator and editor numbers, a
 * creator name, and creation and last-change times. Values are only stored and returned, and
 * OrderSysNo ties the entry to an order by number alone.
 */
package com.A.Model.addorder;

/**
 * 订单积分、优惠券实体类
 * 
 * 
 */
public class OrderPromotionsModel {

	private int SysNo;
	private int Status;
	private int CompanyCode;
	/**
	 * Both timestamps are strings, and no parsing or time comparison happens in this class.
	 */
	private String CreateTime;
	private int InUserSysNo;
	private String LastModifyTime;
	private int EditUserSysNo;
	private String InUser;
	/**
	 * Boxed Long, so it is null until set, and unboxing it into a long before setOrderSysNo has
	 * run throws NullPointerException.
	 */
	private Long OrderSysNo;
	private int PromotionType;
	private String PromotionCode;
	/**
	 * PromotionAmount is not applied to any order total in this class; OrderModel keeps its totals
	 * in separate fields.
	 */
	private double PromotionAmount;
	private String PromotionDescription;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getCompanyCode() {
		return CompanyCode;
	}

	public void setCompanyCode(int companyCode) {
		CompanyCode = companyCode;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getInUserSysNo() {
		return InUserSysNo;
	}

	public void setInUserSysNo(int inUserSysNo) {
		InUserSysNo = inUserSysNo;
	}

	public String getLastModifyTime() {
		return LastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;
	}

	public int getEditUserSysNo() {
		return EditUserSysNo;
	}

	public void setEditUserSysNo(int editUserSysNo) {
		EditUserSysNo = editUserSysNo;
	}

	public String getInUser() {
		return InUser;
	}

	public void setInUser(String inUser) {
		InUser = inUser;
	}

	public Long getOrderSysNo() {
		return OrderSysNo;
	}

	public void setOrderSysNo(Long orderSysNo) {
		OrderSysNo = orderSysNo;
	}

	public int getPromotionType() {
		return PromotionType;
	}

	public void setPromotionType(int promotionType) {
		PromotionType = promotionType;
	}

	public String getPromotionCode() {
		return PromotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		PromotionCode = promotionCode;
	}

	public double getPromotionAmount() {
		return PromotionAmount;
	}

	public void setPromotionAmount(double promotionAmount) {
		PromotionAmount = promotionAmount;
	}

	public String getPromotionDescription() {
		return PromotionDescription;
	}

	public void setPromotionDescription(String promotionDescription) {
		PromotionDescription = promotionDescription;
	}
}
