/*
 * Holds one sellable SKU of a product group. It combines the SKU's own codes, sale flags and date
 * strings with embedded colour, size, image list, supply price and inventory objects, plus copies
 * of the product and brand names. Every accessor is a plain field read or write with no
 * validation. References passed to setters are kept as they are, so later changes to a passed list
 * or object show through this model.
 */
package com.A.Model.productdetail;

import java.util.List;

public class ProductSkuModel {
	private int SysNo;
	private int ProductGroupSysNo;
	private String SkuCode;
	private String SkuImgUrl;
	/**
	 * Sale and shelf dates are stored as strings exactly as supplied. Nothing parses, orders or
	 * compares FirstOnSaleDate, LastOnSaleDate and LastOffShelvesDate.
	 */
	private String FirstOnSaleDate;
	/**
	 * ColorSysNo and Color are set separately and never reconciled, so after setColor the number
	 * may still hold an older value or 0. The same holds for SizeSysNo and Size below.
	 */
	private int ColorSysNo;
	private ColorModel Color;
	/**
	 * Stored alongside the Color object, with no rule choosing between the two.
	 */
	private String ColorOtherName;
	private int SizeSysNo;
	private SizeModel Size;
	private String SizeOtherName;
	/**
	 * These flags are ints with no range check; when unset they read 0.
	 */
	private int IsOnSale;
	private int IsInCollection;
	private int IsClearStocks;
	private String LastOnSaleDate;
	private String LastOffShelvesDate;
	private String BarCode;
	private String InternationalCode;
	/**
	 * These names are held on the SKU itself and are not looked up from ProductGroupSysNo; they
	 * keep whatever the caller copied in.
	 */
	private String ProductName;
	private String BrandName;
	private List<ImgModel> Imgs;
	/**
	 * This SKU holds a single price object and a single stock object, unlike the lists in
	 * ProductDetailModel. The price object uses Double identifiers, so its SkuSysNo of 12.0
	 * matches this SysNo of 12 only after one side is converted.
	 */
	private ProductSkuSupplyPriceModel ProductSkuSupplyPrice;
	private InventoryModel Inventory;
	
	
	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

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

	public int getProductGroupSysNo() {
		return ProductGroupSysNo;
	}

	public void setProductGroupSysNo(int productGroupSysNo) {
		ProductGroupSysNo = productGroupSysNo;
	}

	public String getSkuCode() {
		return SkuCode;
	}

	public void setSkuCode(String skuCode) {
		SkuCode = skuCode;
	}

	public String getSkuImgUrl() {
		return SkuImgUrl;
	}

	public void setSkuImgUrl(String skuImgUrl) {
		SkuImgUrl = skuImgUrl;
	}

	public String getFirstOnSaleDate() {
		return FirstOnSaleDate;
	}

	public void setFirstOnSaleDate(String firstOnSaleDate) {
		FirstOnSaleDate = firstOnSaleDate;
	}

	public int getColorSysNo() {
		return ColorSysNo;
	}

	public void setColorSysNo(int colorSysNo) {
		ColorSysNo = colorSysNo;
	}

	public ColorModel getColor() {
		return Color;
	}

	public void setColor(ColorModel color) {
		Color = color;
	}

	public String getColorOtherName() {
		return ColorOtherName;
	}

	public void setColorOtherName(String colorOtherName) {
		ColorOtherName = colorOtherName;
	}

	public int getSizeSysNo() {
		return SizeSysNo;
	}

	public void setSizeSysNo(int sizeSysNo) {
		SizeSysNo = sizeSysNo;
	}

	public SizeModel getSize() {
		return Size;
	}

	public void setSize(SizeModel size) {
		Size = size;
	}

	public String getSizeOtherName() {
		return SizeOtherName;
	}

	public void setSizeOtherName(String sizeOtherName) {
		SizeOtherName = sizeOtherName;
	}

	public int getIsOnSale() {
		return IsOnSale;
	}

	public void setIsOnSale(int isOnSale) {
		IsOnSale = isOnSale;
	}

	public String getLastOnSaleDate() {
		return LastOnSaleDate;
	}

	public void setLastOnSaleDate(String lastOnSaleDate) {
		LastOnSaleDate = lastOnSaleDate;
	}

	public String getLastOffShelvesDate() {
		return LastOffShelvesDate;
	}

	public void setLastOffShelvesDate(String lastOffShelvesDate) {
		LastOffShelvesDate = lastOffShelvesDate;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

	public int getIsClearStocks() {
		return IsClearStocks;
	}

	public void setIsClearStocks(int isClearStocks) {
		IsClearStocks = isClearStocks;
	}

	public String getInternationalCode() {
		return InternationalCode;
	}

	public void setInternationalCode(String internationalCode) {
		InternationalCode = internationalCode;
	}

	public List<ImgModel> getImgs() {
		return Imgs;
	}

	public void setImgs(List<ImgModel> imgs) {
		Imgs = imgs;
	}

	public ProductSkuSupplyPriceModel getProductSkuSupplyPrice() {
		return ProductSkuSupplyPrice;
	}

	public void setProductSkuSupplyPrice(ProductSkuSupplyPriceModel productSkuSupplyPrice) {
		ProductSkuSupplyPrice = productSkuSupplyPrice;
	}

	public InventoryModel getInventory() {
		return Inventory;
	}

	public void setInventory(InventoryModel inventory) {
		Inventory = inventory;
	}


}
