/*
 * Bean for one comment record. It holds customer fields (CustomerSysNo, NickName, CustomerLevel,
 * HeadPictureUrl), order and product references (OrderNo, OrderItemSysNo, ProductGroupSysNo,
 * SkuSysNo), the content text, a display flag and a CommentDetailModel list. Every accessor reads
 * or writes one field with no checks. A list passed to the setter is therefore shared with the
 * caller, and it stays null until set.
 */
package com.A.Model.comment;

import java.util.List;

public class CommentModel {

	private int SysNo;
	private int CustomerSysNo;
	private String NickName;
	private int CustomerLevel;
	private String HeadPictureUrl;
	/**
	 * This is the only long field, and its getter and setter keep the full 64-bit value, so order
	 * numbers beyond int range still fit.
	 */
	private long OrderNo;
	private int OrderItemSysNo;

	private int ProductGroupSysNo;
	private int SkuSysNo;
	private String CommentContent;
	/**
	 * An int flag rather than a boolean; its allowed values are not checked here.
	 */
	private int IsShow;
	private List<CommentDetailModel> CommentDetails;
	private int Status;
	private int CompanyCode;
	private String CreateTime;
	private String LastModifyTime;

	/**
	 * Named in lower case, unlike the other fields. Nothing in this class ties it to the size of
	 * CommentDetails or keeps the two consistent.
	 */
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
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

	public String getLastModifyTime() {
		return LastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime) {
		LastModifyTime = lastModifyTime;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getCustomerSysNo() {
		return CustomerSysNo;
	}

	public void setCustomerSysNo(int customerSysNo) {
		CustomerSysNo = customerSysNo;
	}

	public int getCustomerLevel() {
		return CustomerLevel;
	}

	public void setCustomerLevel(int customerLevel) {
		CustomerLevel = customerLevel;
	}

	public String getHeadPictureUrl() {
		return HeadPictureUrl;
	}

	public void setHeadPictureUrl(String headPictureUrl) {
		HeadPictureUrl = headPictureUrl;
	}

	public long getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(long orderNo) {
		OrderNo = orderNo;
	}

	public int getOrderItemSysNo() {
		return OrderItemSysNo;
	}

	public void setOrderItemSysNo(int orderItemSysNo) {
		OrderItemSysNo = orderItemSysNo;
	}

	public int getProductGroupSysNo() {
		return ProductGroupSysNo;
	}

	public void setProductGroupSysNo(int productGroupSysNo) {
		ProductGroupSysNo = productGroupSysNo;
	}

	public int getSkuSysNo() {
		return SkuSysNo;
	}

	public void setSkuSysNo(int skuSysNo) {
		SkuSysNo = skuSysNo;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	public int getIsShow() {
		return IsShow;
	}

	public void setIsShow(int isShow) {
		IsShow = isShow;
	}

	public List<CommentDetailModel> getCommentDetails() {
		return CommentDetails;
	}

	public void setCommentDetails(List<CommentDetailModel> commentDetails) {
		CommentDetails = commentDetails;
	}

}
