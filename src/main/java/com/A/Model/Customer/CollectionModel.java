/*
 * Holds one saved entry for a customer: its own number, the customer, the SKU and the product
 * group, the full SKU and group objects, and a selection flag. The int numbers and the nested
 * objects are set separately, so nothing here keeps SkuSysNo in step with ProductSku or
 * ProductGroupSysNo with ProductGroup.
 */
package com.A.Model.Customer;

import com.A.Model.productdetail.ProductSkuModel;
import com.A.Model.search.ProductGroupModel;

public class CollectionModel
{

	/// <summary>
	/// 收藏编号
	/// </summary>
	private int SysNo;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	/// <summary>
	/// 用户编号
	/// </summary>
	private int CustomerSysNo;

	public int getCustomerSysNo() {
		return CustomerSysNo;
	}

	public void setCustomerSysNo(int customerSysNo) {
		CustomerSysNo = customerSysNo;
	}

	/// <summary>
	/// SKU编号码
	/// </summary>
	private int SkuSysNo;

	public int getSkuSysNo() {
		return SkuSysNo;
	}

	public void setSkuSysNo(int skuSysNo) {
		SkuSysNo = skuSysNo;
	}

	/// <summary>
	/// 分组编号
	/// </summary>
	private int ProductGroupSysNo;

	public int getProductGroupSysNo() {
		return ProductGroupSysNo;
	}

	public void setProductGroupSysNo(int productGroupSysNo) {
		ProductGroupSysNo = productGroupSysNo;
	}
	
	/**
	 * Starts false on every new instance and is not tied to any stored number; the getter uses the
	 * isX form that bean tools expect for a boolean property.
	 */
	private boolean isSelected = false;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/// <summary>
	/// SKU
	/// </summary>
	private ProductSkuModel ProductSku;

	/**
	 * Returns null until setProductSku is called; the setter stores the passed reference, so the
	 * caller and this object share one SKU object.
	 */
	public ProductSkuModel getProductSku() {
		return ProductSku;
	}

	public void setProductSku(ProductSkuModel productSku) {
		ProductSku = productSku;
	}

	/// <summary>
	/// 商品分组
	/// </summary>
	private ProductGroupModel ProductGroup;

	/**
	 * Null until set, like ProductSku; it stays independent of ProductGroupSysNo.
	 */
	public ProductGroupModel getProductGroup() {
		return ProductGroup;
	}

	public void setProductGroup(ProductGroupModel productGroup) {
		ProductGroup = productGroup;
	}
}
