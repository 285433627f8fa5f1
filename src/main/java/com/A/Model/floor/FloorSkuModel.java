/*
 * Bean for one SKU entry: its SysNo, a ProductGroupSysNo, an image URL string, a product name and
 * a nested ProductSkuSupplyPriceModel. Accessors only assign and return, so the price object is
 * null until set.
 */
package com.A.Model.floor;

import com.A.Model.productdetail.ProductSkuSupplyPriceModel;

public class FloorSkuModel {

	private int ProductGroupSysNo;
	private int SysNo;
	private String SkuImgUrl;
	private String ProductName;
	private ProductSkuSupplyPriceModel  ProductSkuSupplyPrice;
	
	
	public int getProductGroupSysNo() {
		return ProductGroupSysNo;
	}

	public void setProductGroupSysNo(int productGroupSysNo) {
		ProductGroupSysNo = productGroupSysNo;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public String getSkuImgUrl() {
		return SkuImgUrl;
	}

	public void setSkuImgUrl(String skuImgUrl) {
		SkuImgUrl = skuImgUrl;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public ProductSkuSupplyPriceModel getProductSkuSupplyPrice() {
		return ProductSkuSupplyPrice;
	}

	public void setProductSkuSupplyPrice(ProductSkuSupplyPriceModel productSkuSupplyPrice) {
		ProductSkuSupplyPrice = productSkuSupplyPrice;
	}

	

}
