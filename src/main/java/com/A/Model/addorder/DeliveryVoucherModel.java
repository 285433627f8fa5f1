/*
 * Describes one shipment of an order: its own number, the order number it belongs to, a status
 * code, a date, tracking details, an item count, a total amount and the list of shipped items.
 * Every value is only stored and returned. Nothing here checks the status code or keeps Quantity,
 * TotalAmount and the item list in step, so whoever fills the object must set them together.
 */
package com.A.Model.addorder;

import java.util.ArrayList;

/**
 * 物流实体类
 * 
 * 
 */
public class DeliveryVoucherModel {

	private int SysNo;
	/**
	 * Primitive long, so it reads 0 when unset, unlike the boxed Long that the log, payment and
	 * promotion models use for the order number.
	 */
	private long OrderSysNo;
	private int DeliveryStatus; // 物流状态
	/**
	 * Kept as text, so no date format is enforced or parsed here.
	 */
	private String DeliveryDate;
	private String TrackingNo; // 物流编号
	private String TrackingCode; // 物流单号
	private String TrackingCompany; // 物流公司
	private int Quantity; // 物流商品数
	private double TotalAmount; // 物流单总金额

	private ArrayList<DeliveryVoucherItem> DeliveryVoucherItems; // 物流商品条目

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public long getOrderSysNo() {
		return OrderSysNo;
	}

	public void setOrderSysNo(long orderSysNo) {
		OrderSysNo = orderSysNo;
	}

	public int getDeliveryStatus() {
		return DeliveryStatus;
	}

	public void setDeliveryStatus(int deliveryStatus) {
		DeliveryStatus = deliveryStatus;
	}

	public String getDeliveryDate() {
		return DeliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}

	public String getTrackingNo() {
		return TrackingNo;
	}

	public void setTrackingNo(String trackingNo) {
		TrackingNo = trackingNo;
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

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public ArrayList<DeliveryVoucherItem> getDeliveryVoucherItems() {
		return DeliveryVoucherItems;
	}

	public void setDeliveryVoucherItems(
			ArrayList<DeliveryVoucherItem> deliveryVoucherItems) {
		DeliveryVoucherItems = deliveryVoucherItems;
	}
}
