/*
 * Holds one product group as plain mutable state: numeric ids and status, codes, names and text,
 * one nested brand object, and lists of categories, tags, images, properties, SKU supply prices,
 * SKUs, inventory records and comments. Each getter returns the field as stored and each setter
 * replaces it, with no validation, conversion or defaulting. Unset int fields read as 0, and unset
 * strings, the brand and every list read as null, so callers must check for null before walking a
 * list.
 */
package com.A.Model.search;

import com.A.Model.productdetail.BrandModel;
import com.A.Model.productdetail.CategoryModel;
import com.A.Model.productdetail.ImgModel;
import com.A.Model.productdetail.InventoryModel;
import com.A.Model.productdetail.ProductCommentModel;
import com.A.Model.productdetail.ProductGroupPropertyModel;
import com.A.Model.productdetail.ProductSkuModel;
import com.A.Model.productdetail.ProductSkuSupplyPriceModel;
import com.A.Model.productdetail.TagModel;

import java.util.List;

public class ProductGroupModel {

	private int SysNo;
	private String ProductGroupCode;
	private String ProductGroupImgUrl;
	private String ProductName;
	/**
	 * GroupStatus takes any int; this class gives its values no meaning and checks no range.
	 */
	private int GroupStatus;
	private int SupplierSysNo;
	/**
	 * The first on-sale date is kept as a string and never parsed here, so its format is whatever
	 * the setter was given.
	 */
	private String FirstOnSaleDate;
	private int IsInCollection;

	/**
	 * The IsInCollection accessors sit among the field declarations but work like the rest: the
	 * int is stored and returned unchanged, and is 0 until set.
	 */
	public int getIsInCollection() {
		return IsInCollection;
	}

	public void setIsInCollection(int isInCollection) {
		IsInCollection = isInCollection;
	}

	private int CategorySysNo;
	private String Memo;
	private String Detail;
	private int BrandSysNo;
	private String SupplierProductCode;
	/**
	 * Brand is a single nested object, while the fields below are lists; all of them start as
	 * null.
	 */
	private BrandModel Brand;
	private List<CategoryModel> Categorys;
	private List<TagModel> Tags;
	private List<ImgModel> Imgs;
	private List<ProductGroupPropertyModel> ProductGroupPropertys;
	private List<ProductSkuSupplyPriceModel> ProductSkuSupplyPrices;
	private List<ProductSkuModel> ProductSkus;
	private List<InventoryModel> Inventorys;
	private List<ProductCommentModel> ProductComments;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public String getProductGroupCode() {
		return ProductGroupCode;
	}

	/**
	 * Setters here can assign without this. because their lowercase parameter names differ from
	 * the capitalized fields.
	 */
	public void setProductGroupCode(String productGroupCode) {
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

	public int getGroupStatus() {
		return GroupStatus;
	}

	public void setGroupStatus(int groupStatus) {
		GroupStatus = groupStatus;
	}

	public int getSupplierSysNo() {
		return SupplierSysNo;
	}

	public void setSupplierSysNo(int supplierSysNo) {
		SupplierSysNo = supplierSysNo;
	}

	public String getFirstOnSaleDate() {
		return FirstOnSaleDate;
	}

	public void setFirstOnSaleDate(String firstOnSaleDate) {
		FirstOnSaleDate = firstOnSaleDate;
	}

	public int getCategorySysNo() {
		return CategorySysNo;
	}

	public void setCategorySysNo(int categorySysNo) {
		CategorySysNo = categorySysNo;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public int getBrandSysNo() {
		return BrandSysNo;
	}

	public void setBrandSysNo(int brandSysNo) {
		BrandSysNo = brandSysNo;
	}

	public String getSupplierProductCode() {
		return SupplierProductCode;
	}

	public void setSupplierProductCode(String supplierProductCode) {
		SupplierProductCode = supplierProductCode;
	}

	public List<CategoryModel> getCategorys() {
		return Categorys;
	}

	/**
	 * List setters keep the caller's list reference rather than copying it, so later changes to
	 * that list show through the getter, and a list taken from a getter can be changed in place.
	 */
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

	public BrandModel getBrand() {
		return Brand;
	}

	public void setBrand(BrandModel brand) {
		Brand = brand;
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

	/**
	 * SKUs, supply prices and inventory are separate lists; nothing here links their entries to
	 * each other or keeps them the same length.
	 */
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
