/*
 * Gathers everything a product detail view needs into one object: scalar product fields, a single
 * brand, and lists of categories, tags, images, properties, SKUs, supply prices, stock records and
 * comments. Each setter stores the reference it is given and each getter returns that same
 * reference. A list edited by the caller after setting it, or by a reader after getting it,
 * therefore changes this model too. Fields not yet set are null for objects and 0 for ints.
 */
package com.A.Model.productdetail;

import java.util.List;

public class ProductDetailModel {
	private int SysNo;
	/**
	 * An int with no range check. It is separate from the per-SKU IsInCollection in
	 * ProductSkuModel, and nothing copies one into the other.
	 */
	private int IsInCollection;
	private int ProductGroupCode;
	private String ProductGroupImgUrl;
	private String ProductName;
	private String Detail;
	private BrandModel Brand;
	private List<CategoryModel> Categorys;
	private List<TagModel> Tags;
	private List<ImgModel> Imgs;
	private List<ProductGroupPropertyModel> ProductGroupPropertys;
	/**
	 * The price, SKU and stock lists are independent, and nothing here pairs their entries by
	 * position or identifier. Matching a price to a SKU means comparing numbers across types, for
	 * example a price SkuSysNo of 12.0 held as a Double against a SKU SysNo of 12 held as an int.
	 */
	private List<ProductSkuSupplyPriceModel> ProductSkuSupplyPrices;
	private List<ProductSkuModel> ProductSkus;
	private List<InventoryModel> Inventorys;
	private List<ProductCommentModel> ProductComments;

	public int getIsInCollection() {
		return IsInCollection;
	}

	public void setIsInCollection(int isInCollection) {
		IsInCollection = isInCollection;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getProductGroupCode() {
		return ProductGroupCode;
	}

	public void setProductGroupCode(int productGroupCode) {
		ProductGroupCode = productGroupCode;
	}

	public String getProductGroupImgUrl() {
		return ProductGroupImgUrl;
	}

	public void setProductGroupImgUrl(String productGroupImgUrl) {
		ProductGroupImgUrl = productGroupImgUrl;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public BrandModel getBrand() {
		return Brand;
	}

	public void setBrand(BrandModel brand) {
		Brand = brand;
	}

	public List<CategoryModel> getCategorys() {
		return Categorys;
	}

	public void setCategorys(List<CategoryModel> categorys) {
		Categorys = categorys;
	}

	public List<TagModel> getTags() {
		return Tags;
	}

	public void setTags(List<TagModel> tags) {
		Tags = tags;
	}

	public List<ImgModel> getImgs() {
		return Imgs;
	}

	public void setImgs(List<ImgModel> imgs) {
		Imgs = imgs;
	}

	public List<ProductGroupPropertyModel> getProductGroupPropertys() {
		return ProductGroupPropertys;
	}

	public void setProductGroupPropertys(List<ProductGroupPropertyModel> productGroupPropertys) {
		ProductGroupPropertys = productGroupPropertys;
	}

	public List<ProductSkuSupplyPriceModel> getProductSkuSupplyPrices() {
		return ProductSkuSupplyPrices;
	}

	public void setProductSkuSupplyPrices(List<ProductSkuSupplyPriceModel> productSkuSupplyPrices) {
		ProductSkuSupplyPrices = productSkuSupplyPrices;
	}

	public List<ProductSkuModel> getProductSkus() {
		return ProductSkus;
	}

	public void setProductSkus(List<ProductSkuModel> productSkus) {
		ProductSkus = productSkus;
	}

	public List<InventoryModel> getInventorys() {
		return Inventorys;
	}

	public void setInventorys(List<InventoryModel> inventorys) {
		Inventorys = inventorys;
	}

	public List<ProductCommentModel> getProductComments() {
		return ProductComments;
	}

	public void setProductComments(List<ProductCommentModel> productComments) {
		ProductComments = productComments;
	}

}
