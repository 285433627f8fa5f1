/*
 * Describes one line of a placed order: the SKU number, unit price, the quantity at billing time
 * and the current quantity, plus the full SKU and product group objects. Nothing here multiplies
 * price by quantity or keeps SkuSysNo matching the attached ProductSku, so each value holds
 * exactly what was last set.
 */
package com.A.Model.addorder;

import com.A.Model.productdetail.ProductSkuModel;
import com.A.Model.search.ProductGroupModel;

/**
 * 订单条目实体类
 * 
 * 
 */
public class OrderItemModel {

	private int SysNo;
	private int OrderSysNo;
	private int SkuSysNo;
	/**
	 * No line total is kept, so a price of 9.5 with Quantity 2 yields 19.0 only where some caller
	 * multiplies them.
	 */
	private double UnitPrice;
	private int OriginalQuantity; // 账单生成时商品数量
	private int Quantity; // 账单实时商品数量

	private ProductSkuModel ProductSku;
	private ProductGroupModel ProductGroup;

	public ProductGroupModel getProductGroup() {
		return ProductGroup;
	}

	public void setProductGroup(ProductGroupModel productGroup) {
		ProductGroup = productGroup;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getOrderSysNo() {
		return OrderSysNo;
	}

	public void setOrderSysNo(int orderSysNo) {
		OrderSysNo = orderSysNo;
	}

	public int getSkuSysNo() {
		return SkuSysNo;
	}

	public void setSkuSysNo(int skuSysNo) {
		SkuSysNo = skuSysNo;
	}

	public double getUnitPrice() {
		return UnitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		UnitPrice = unitPrice;
	}

	public int getOriginalQuantity() {
		return OriginalQuantity;
	}

	public void setOriginalQuantity(int originalQuantity) {
		OriginalQuantity = originalQuantity;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public ProductSkuModel getProductSku() {
		return ProductSku;
	}

	public void setProductSku(ProductSkuModel productSku) {
		ProductSku = productSku;
	}

}
