/*
 * Holds a stock count for one SKU, identified both by number and by code; nothing keeps the two
 * identifiers consistent.
 */
package com.A.Model.productdetail;

public class InventoryModel {

	private int SysNo;
	private int SkuSysNo;
	private String SkuCode;
	/**
	 * Any int is accepted, including negative values.
	 */
	private int QtyTotal;

	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}
	public int getSkuSysNo() {
		return SkuSysNo;
	}
	public void setSkuSysNo(int skuSysNo) {
		SkuSysNo = skuSysNo;
	}
	public String getSkuCode() {
		return SkuCode;
	}
	public void setSkuCode(String skuCode) {
		SkuCode = skuCode;
	}
	public int getQtyTotal() {
		return QtyTotal;
	}
	public void setQtyTotal(int qtyTotal) {
		QtyTotal = qtyTotal;
	}

}
