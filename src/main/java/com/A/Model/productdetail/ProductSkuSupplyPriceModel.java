/*
 * Holds the prices for one SKU within a product group, with every field, identifiers included,
 * typed as a boxed Double.
 */
package com.A.Model.productdetail;

public class ProductSkuSupplyPriceModel {

	/**
	 * Because the fields are boxed, each one is null until set rather than 0. Assigning an unset
	 * getter result to a primitive double throws NullPointerException through auto-unboxing.
	 */
	private Double SysNo;
	private Double ProductGroupSysNo;
	private Double SkuSysNo;
	private Double MarketPrice;
	private Double CostPrice;
	private Double SalePrice;
	/**
	 * The four prices are independent, and no ordering between them is checked.
	 */
	private Double BarginPrice;
	
	public Double getSysNo() {
		return SysNo;
	}
	public void setSysNo(Double sysNo) {
		SysNo = sysNo;
	}
	public Double getProductGroupSysNo() {
		return ProductGroupSysNo;
	}
	public void setProductGroupSysNo(Double productGroupSysNo) {
		ProductGroupSysNo = productGroupSysNo;
	}
	public Double getSkuSysNo() {
		return SkuSysNo;
	}
	public void setSkuSysNo(Double skuSysNo) {
		SkuSysNo = skuSysNo;
	}
	public Double getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(Double marketPrice) {
		MarketPrice = marketPrice;
	}
	public Double getCostPrice() {
		return CostPrice;
	}
	public void setCostPrice(Double costPrice) {
		CostPrice = costPrice;
	}
	public Double getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(Double salePrice) {
		SalePrice = salePrice;
	}
	public Double getBarginPrice() {
		return BarginPrice;
	}
	public void setBarginPrice(Double barginPrice) {
		BarginPrice = barginPrice;
	}

}
