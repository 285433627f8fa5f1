/*
 * Holds one product entry with style, item and brand ids, names, image links, several price
 * variants with their hint texts, label and promotion markers, sale, presale and selection flags,
 * rating, sales count and a recommendation id. Most values are strings, so prices and counts stay
 * as text, and only the displayed and struck-through prices are Double. Every member is a plain
 * getter or setter without checks, so callers handle null values and number formats.
 */
package com.velvarix.entity;

public class MBBCategoryItemBean {

	/** 款式标识 */
	private String styleId;

	/** 商品名称 */
	private String itemName;

	/** 商品标题 */
	private String title;

	/** 商品图片URL */
	private String imageUrl;

	/** 商城价格 */
	private String mbbPrice;

	/** 商品导购价格 促销价格 */
	private String promPrice;

	/** 商品导购价格 促销文字提示 */
	private String promTitle;

	/** 商品导购价格 专享价格 */
	private String specialPrice;

	/** 商品导购价格 专享文字提示 */
	private String specialTitle;
	/** 商品市场价格 */
	private String marketPrice;

	/** 标签状态 */
	private String labelStatus;

	/** 商品是否上架 */
	private boolean isSale;

	/** 是否预售 */
	private boolean isPresell;

	/** 标签图片标识 */
	private String tagPic;

	/** 专题标识 */
	private String programName;

	/** 标签图片url */
	private String labelImageUrl;

	/** 评分 */
	private String reviewRating;

	/** 品牌ID */
	private String brandId;

	/** 品牌名称 */
	private String brandName;

	/** 商品ID */
	private String itemId;

	/** 销量 */
	private String saleNumber;

	/** 显示价格 */
	private Double showPrice;

	/** 显示价格 提示*/
	private String showPriceTitle;

	/** 划线价格 */
	private Double showDelPrice;

	/** 划线价格文字提示 */
	private String showDelPriceTitle;

	/** 是否选中 */
	private boolean isSelected;
	/** 推荐标识 */
	private String bfdRecId;
	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * mbbPrice, promPrice, specialPrice and marketPrice are text as received, so they must be
	 * parsed before they are compared as numbers. As strings, "9.9" sorts after "10" because '9'
	 * is greater than '1'.
	 */
	public String getMbbPrice() {
		return mbbPrice;
	}

	public void setMbbPrice(String mbbPrice) {
		this.mbbPrice = mbbPrice;
	}

	/**
	 * Each price has its hint text in a separate field, promPrice with promTitle and specialPrice
	 * with specialTitle, and the setters do not keep a price and its hint in step.
	 */
	public String getPromPrice() {
		return promPrice;
	}

	public void setPromPrice(String promPrice) {
		this.promPrice = promPrice;
	}

	public String getPromTitle() {
		return promTitle;
	}

	public void setPromTitle(String promTitle) {
		this.promTitle = promTitle;
	}

	public String getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getSpecialTitle() {
		return specialTitle;
	}

	public void setSpecialTitle(String specialTitle) {
		this.specialTitle = specialTitle;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getLabelStatus() {
		return labelStatus;
	}

	public void setLabelStatus(String labelStatus) {
		this.labelStatus = labelStatus;
	}

	/**
	 * Under JavaBeans naming, isSale()/setSale expose a boolean property called sale rather than
	 * isSale, and isPresell and isSelected work the same way.
	 */
	public boolean isSale() {
		return isSale;
	}

	public void setSale(boolean isSale) {
		this.isSale = isSale;
	}

	public boolean isPresell() {
		return isPresell;
	}

	public void setPresell(boolean isPresell) {
		this.isPresell = isPresell;
	}

	public String getTagPic() {
		return tagPic;
	}

	public void setTagPic(String tagPic) {
		this.tagPic = tagPic;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getLabelImageUrl() {
		return labelImageUrl;
	}

	public void setLabelImageUrl(String labelImageUrl) {
		this.labelImageUrl = labelImageUrl;
	}

	public String getReviewRating() {
		return reviewRating;
	}

	public void setReviewRating(String reviewRating) {
		this.reviewRating = reviewRating;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * The sales count is a string, so "0", an empty string and null are three different values
	 * here.
	 */
	public String getSaleNumber() {
		return saleNumber;
	}

	public void setSaleNumber(String saleNumber) {
		this.saleNumber = saleNumber;
	}

	/**
	 * showPrice is a boxed Double and is null until it is set, so unboxing it into a double at
	 * that point throws a NullPointerException.
	 */
	public Double getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(Double showPrice) {
		this.showPrice = showPrice;
	}

	public String getShowPriceTitle() {
		return showPriceTitle;
	}

	public void setShowPriceTitle(String showPriceTitle) {
		this.showPriceTitle = showPriceTitle;
	}

	/**
	 * The struck-through price pairs with showDelPriceTitle and, like showPrice, can be null.
	 */
	public Double getShowDelPrice() {
		return showDelPrice;
	}

	public void setShowDelPrice(Double showDelPrice) {
		this.showDelPrice = showDelPrice;
	}

	public String getShowDelPriceTitle() {
		return showDelPriceTitle;
	}

	public void setShowDelPriceTitle(String showDelPriceTitle) {
		this.showDelPriceTitle = showDelPriceTitle;
	}

	/**
	 * A new instance starts unselected, because a boolean field defaults to false.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * bfdRecId is stored exactly as given, and no other field is derived from it.
	 */
	public String getBfdRecId() {
		return bfdRecId;
	}

	public void setBfdRecId(String bfdRecId) {
		this.bfdRecId = bfdRecId;
	}

}
