/*
 * Holds one whole order. It has identity and type codes; status codes for payment, delivery,
 * cancellation, audit and comments; money amounts; receiver and address data; invoice settings;
 * and child lists of items, payments, promotions, action logs and delivery vouchers. Each member
 * is a plain field with a getter and setter. No method derives one value from another, checks a
 * code or builds a child list, so the object is only as consistent as what fills it.
 */
package com.A.Model.addorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单实体类
 * 
 * 
 */
public class OrderModel {

	/**
	 * The audit date and creation time are plain strings; no parsing or format check happens in
	 * this class.
	 */
	private String AuditDate;
	private String AuditUser;
	private int AuditUserSysNo;
	private String BillName;
	/**
	 * BillType, IsNeedBill and the other int codes accept any int, this class gives them no
	 * meaning, and unset ones read as 0.
	 */
	private int BillType;
	private int CancelStatus;
	private String CreateTime;
	private int DeliveryStatus;
	/**
	 * Declared as ArrayList while the other child lists are List. setDeliveryVouchers therefore
	 * accepts only an ArrayList, and a List such as the one from Arrays.asList has to be copied
	 * into an ArrayList first.
	 */
	private ArrayList<DeliveryVoucherModel> DeliveryVouchers;
	private int IsAudit;
	private int IsNeedBill;
	private List<OrderActionLogModel> OrderActionLogs;

	private String OrderRemark;
	private int OrderSource;
	private int OrderType;
	private List<OrderItemModel> OrderItems;
	private List<OrderPaymentModel> OrderPayments;
	/**
	 * OriginalTotalAmount and TotalAmount are stored separately. No method combines them with
	 * ShippingFee, PointsFee or the promotion amounts, so each total holds exactly what was last
	 * set.
	 */
	private double OriginalTotalAmount;
	private String PCDCode;
	/**
	 * PCDCode and PCDDescription are stored independently, so changing one does not update the
	 * other.
	 */
	private String PCDDescription;
	private int PaymentStatus;
	private int PaymentType;
	/**
	 * Amount fields are double, so a sum such as 0.1 + 0.2 evaluates to 0.30000000000000004.
	 */
	private double PointsFee;
	private int PointsQuantity;
	private String ReceiverName;
	private String ReceiverPhone;
	/**
	 * Boxed Long, so it is null until set, and unboxing that null into a long throws
	 * NullPointerException.
	 */
	private Long RelativeOrderSysNo;
	private String ShippingAddress;
	private double ShippingFee;
	private int Status;
	/**
	 * Primitive int, so an unset order number reads as 0 rather than null.
	 */
	private int SysNo;
	private double TotalAmount;
	/**
	 * These tracking fields sit on the order itself, apart from the ones kept per
	 * DeliveryVoucherModel; nothing here copies values between them.
	 */
	private String TrackingCode;
	private String TrackingCompany;
	private List<OrderPromotionsModel> OrderPromotions;

	/**
	 * Returns the stored list itself, not a copy, so a caller adding to it changes this order.
	 */
	public List<OrderPromotionsModel> getOrderPromotions() {
		return OrderPromotions;
	}

	public void setOrderPromotions(List<OrderPromotionsModel> orderPromotions) {
		OrderPromotions = orderPromotions;
	}

	public ArrayList<DeliveryVoucherModel> getDeliveryVouchers() {
		return DeliveryVouchers;
	}

	public void setDeliveryVouchers(
			ArrayList<DeliveryVoucherModel> deliveryVouchers) {
		DeliveryVouchers = deliveryVouchers;
	}

	/**
	 * Declared among the methods, but it is an ordinary instance field like the ones above.
	 */
	private int CommentStatus;

	public int getCommentStatus() {
		return CommentStatus;
	}

	public void setCommentStatus(int commentStatus) {
		CommentStatus = commentStatus;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getOrderSource() {
		return OrderSource;
	}

	public void setOrderSource(int orderSource) {
		OrderSource = orderSource;
	}

	public int getOrderType() {
		return OrderType;
	}

	public void setOrderType(int orderType) {
		OrderType = orderType;
	}

	public Long getRelativeOrderSysNo() {
		return RelativeOrderSysNo;
	}

	public void setRelativeOrderSysNo(Long relativeOrderSysNo) {
		RelativeOrderSysNo = relativeOrderSysNo;
	}

	public int getIsAudit() {
		return IsAudit;
	}

	public void setIsAudit(int isAudit) {
		IsAudit = isAudit;
	}

	public int getPaymentStatus() {
		return PaymentStatus;
	}

	public void setPaymentStatus(int paymentStatus) {
		PaymentStatus = paymentStatus;
	}

	public int getDeliveryStatus() {
		return DeliveryStatus;
	}

	public void setDeliveryStatus(int deliveryStatus) {
		DeliveryStatus = deliveryStatus;
	}

	public int getCancelStatus() {
		return CancelStatus;
	}

	public void setCancelStatus(int cancelStatus) {
		CancelStatus = cancelStatus;
	}

	public int getPaymentType() {
		return PaymentType;
	}

	public void setPaymentType(int paymentType) {
		PaymentType = paymentType;
	}

	public double getOriginalTotalAmount() {
		return OriginalTotalAmount;
	}

	public void setOriginalTotalAmount(double originalTotalAmount) {
		OriginalTotalAmount = originalTotalAmount;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public int getPointsQuantity() {
		return PointsQuantity;
	}

	public void setPointsQuantity(int pointsQuantity) {
		PointsQuantity = pointsQuantity;
	}

	public double getPointsFee() {
		return PointsFee;
	}

	public void setPointsFee(double pointsFee) {
		PointsFee = pointsFee;
	}

	public double getShippingFee() {
		return ShippingFee;
	}

	public void setShippingFee(double shippingFee) {
		ShippingFee = shippingFee;
	}

	public String getTrackingCode() {
		return TrackingCode;
	}

	public void setTrackingCode(String trackingCode) {
		TrackingCode = trackingCode;
	}

	public String getTrackingCompany() {
		return TrackingCompany;
	}

	public void setTrackingCompany(String trackingCompany) {
		TrackingCompany = trackingCompany;
	}

	public String getReceiverName() {
		return ReceiverName;
	}

	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}

	public String getReceiverPhone() {
		return ReceiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		ReceiverPhone = receiverPhone;
	}

	public String getShippingAddress() {
		return ShippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		ShippingAddress = shippingAddress;
	}

	public String getPCDCode() {
		return PCDCode;
	}

	public void setPCDCode(String pCDCode) {
		PCDCode = pCDCode;
	}

	public String getPCDDescription() {
		return PCDDescription;
	}

	public void setPCDDescription(String pCDDescription) {
		PCDDescription = pCDDescription;
	}

	public String getOrderRemark() {
		return OrderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		OrderRemark = orderRemark;
	}

	public String getAuditDate() {
		return AuditDate;
	}

	public void setAuditDate(String auditDate) {
		AuditDate = auditDate;
	}

	public int getAuditUserSysNo() {
		return AuditUserSysNo;
	}

	public void setAuditUserSysNo(int auditUserSysNo) {
		AuditUserSysNo = auditUserSysNo;
	}

	public String getAuditUser() {
		return AuditUser;
	}

	public void setAuditUser(String auditUser) {
		AuditUser = auditUser;
	}

	public int getIsNeedBill() {
		return IsNeedBill;
	}

	public void setIsNeedBill(int isNeedBill) {
		IsNeedBill = isNeedBill;
	}

	public String getBillName() {
		return BillName;
	}

	public void setBillName(String billName) {
		BillName = billName;
	}

	public int getBillType() {
		return BillType;
	}

	public void setBillType(int billType) {
		BillType = billType;
	}

	/**
	 * Null until setOrderItems runs, and iterating that null result without a check throws
	 * NullPointerException.
	 */
	public List<OrderItemModel> getOrderItems() {
		return OrderItems;
	}

	public void setOrderItems(List<OrderItemModel> orderItems) {
		OrderItems = orderItems;
	}

	public List<OrderPaymentModel> getOrderPayments() {
		return OrderPayments;
	}

	public void setOrderPayments(List<OrderPaymentModel> orderPayments) {
		OrderPayments = orderPayments;
	}

	public List<OrderActionLogModel> getOrderActionLogs() {
		return OrderActionLogs;
	}

	public void setOrderActionLogs(List<OrderActionLogModel> orderActionLogs) {
		OrderActionLogs = orderActionLogs;
	}
}
