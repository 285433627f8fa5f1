/*
 * Holds one product entry of a list, pairing embedded group and SKU objects with their numeric
 * identifiers, placement numbers, a sort order and a time window. Setters store values as given
 * and never sync an embedded object with its identifier. ProductGroup and ProductGroupSysNo, or
 * ProductSku and SkuSysNo, can therefore disagree unless the caller sets both.
 */
package com.A.Model.productdetail;

import com.A.Model.search.ProductGroupModel;

public class ProductListItemModel {
	private int SysNo;// 商品列表表SysNo
	private ProductGroupModel ProductGroup; // 商品相关信息
	private ProductSkuModel ProductSku;// 商品详情
	private int EditUserSysNo; // 编辑人员SysNo
	private int FloorSysNo; // 楼层SysNo
	private int CFSysNo; // 楼层楼层栏位SysNo
	private int ProductGroupSysNo;// ProductGroup SysNo
	private int SkuSysNo; // ProductSku SysNo
	private int SortNo; // 推荐商品的排序
	/**
	 * Start and end times are kept as raw strings. Nothing parses them or checks that the start
	 * comes before the end.
	 */
	private String StartTime;
	private String EndTime;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public ProductGroupModel getProductGroup() {
		return ProductGroup;
	}

	public void setProductGroup(ProductGroupModel productGroup) {
		ProductGroup = productGroup;
	}

	public ProductSkuModel getProductSku() {
		return ProductSku;
	}

	public void setProductSku(ProductSkuModel productSku) {
		ProductSku = productSku;
	}

	public int getEditUserSysNo() {
		return EditUserSysNo;
	}

	public void setEditUserSysNo(int editUserSysNo) {
		EditUserSysNo = editUserSysNo;
	}

	public int getFloorSysNo() {
		return FloorSysNo;
	}

	public void setFloorSysNo(int floorSysNo) {
		FloorSysNo = floorSysNo;
	}

	public int getCFSysNo() {
		return CFSysNo;
	}

	public void setCFSysNo(int cFSysNo) {
		CFSysNo = cFSysNo;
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

	public int getSortNo() {
		return SortNo;
	}

	public void setSortNo(int sortNo) {
		SortNo = sortNo;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

}
