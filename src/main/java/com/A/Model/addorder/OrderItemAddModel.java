/*
 * Carries the SKU number and quantity for one line of an order being previewed; both read 0 until
 * set.
 */
package com.A.Model.addorder;

/**
 * 预览订单条目信息的实体类
 * 
 * 
 */
public class OrderItemAddModel {

	private int SkuSysNo;
	private int Quantity;

	public int getSkuSysNo() {
		return SkuSysNo;
	}

	public void setSkuSysNo(int skuSysNo) {
		SkuSysNo = skuSysNo;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

}
