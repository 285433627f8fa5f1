/*
 * Carries one line of an order request: a SKU number and a quantity, both plain ints that start at
 * 0 and are stored by the setters without any check.
 */
package com.A.Model.Customer;

public class AddOrderSkuModel
{
	/// <summary>
	/// 商品编号
	/// </summary>
	private int SkuSysNo;
	public int getSkuSysNo() {
		return SkuSysNo;
	}
	public void setSkuSysNo(int skuSysNo) {
		SkuSysNo = skuSysNo;
	}

	/// <summary>
	/// 数量
	/// </summary>
	private int Quantity;
	public int getQuantity() {
		return Quantity;
	}
	public void setQuantity(int quantity) {
		Quantity = quantity;
	}
}
