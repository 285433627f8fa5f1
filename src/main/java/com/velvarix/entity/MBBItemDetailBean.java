/*
 * Holds the full detail of one product: ids, names, brand, province, sales counts, several price
 * variants with their hint texts, cashback amounts, sale and presale flags, tags, material, style,
 * size, creation time and a maidou count. Image entries and colour-variant entries are kept in
 * lists of two inner classes, each with its own accessors. Every member only stores or returns a
 * value, so null prices, empty lists and consistency between the flags are left to whatever fills
 * the bean.
 */
package com.velvarix.entity;

import java.util.Date;
import java.util.List;

public class MBBItemDetailBean {

	/** 商品ID */
	private String itemId;

	/** 颜色名称 */
	private String colorName;
	
	/** 商品名称 */
	private String itemName;

	/** 品牌ID */
	private int brandId;

	/** 促销信息 */
	private String itemPromotName;

	/** 是否海外商品 */
	private boolean isOversea;

	/** 品牌名称 */
	private String brandName;

	/** 省份 */
	private String province;

	/** 当前销量 */
	private int salesQtyNow;

	/** 总销量 */
	private int salesQty;

	/** 建议零售价 */
	private Double marketPrice;

	/** 商城价格 */
	private Double mbbPrice;

	/** 商品导购 促销价格 */
	private Double promPrice;

	/** 商品导购 专享价格 */
	private Double specialPrice;
	
	/** 显示价格 */
	private Double showPrice;
	
	/** 显示价格 提示 */
	private String showPriceTitle;
	
	/** 划线价格 */
	private Double showDelPrice;
	
	/** 划线价格文字提示 */
	private String showDelPriceTitle;
	
	/** 限时价 标识 */
	private String tagPic;
	
	/** 上架状态 */
	private boolean isSale;
	
	/** 预售状态 */
	private boolean isPreSale;
	
	/** 运营商 从哪个平台导来的标识 */
	private String platformSupplier;
	
	/** 限时价 信息 */
	private String specialPriceTitle;
	
	/** 促销活动信息 */
	private String promPriceTitle;
	
	/** 款式编号 */
	private String styleId;
	
	/** 返现金额 */
	private Double returnAmount;
	
	/** 预售返现金额 */
	private Double returnAmountPre;
	
	/** 商品标签（消费返现、全网最低价、假一赔三） */
	private List<String> tags;

	/** 商品图集 */
	private List<MBBImgBean> imgUrlList;

	/** 商品色系合辑 */
	private List<MBBColorItemBean> colorList;
	
	
	/** 材质　*/
	private String material;

	/** 风格　*/
	private String style;

	private String size;
	/**
	 * created is a mutable Date that is kept by reference, so changing the passed object
	 * afterwards also changes the value stored here.
	 */
	private Date created;
	/** 返豆数量 */
	private int maidou;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getMaidou() {
		return maidou;
	}

	public void setMaidou(int maidou) {
		this.maidou = maidou;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	/**
	 * Presale uses isPreSale/setPreSale while sale uses getIsSale/setIsSale, so bean introspection
	 * reports these properties as preSale and isSale.
	 */
	public boolean isPreSale() {
		return isPreSale;
	}

	public void setPreSale(boolean isPreSale) {
		this.isPreSale = isPreSale;
	}

	public boolean getIsSale() {
		return isSale;
	}

	public void setIsSale(boolean isSale) {
		this.isSale = isSale;
	}

	public String getPlatformSupplier() {
		return platformSupplier;
	}

	public void setPlatformSupplier(String platformSupplier) {
		this.platformSupplier = platformSupplier;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemPromotName() {
		return itemPromotName;
	}

	public void setItemPromotName(String itemPromotName) {
		this.itemPromotName = itemPromotName;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * brandId is an int in this class, so an unset brand reads as 0 rather than null, whereas the
	 * list item bean keeps brandId as a String.
	 */
	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * salesQty and salesQtyNow are separate ints that both start at 0, and neither setter looks at
	 * the other value.
	 */
	public int getSalesQty() {
		return salesQty;
	}

	public void setSalesQty(int salesQty) {
		this.salesQty = salesQty;
	}

	public int getSalesQtyNow() {
		return salesQtyNow;
	}

	public void setSalesQtyNow(int salesQtyNow) {
		this.salesQtyNow = salesQtyNow;
	}

	public String getTagPic() {
		return tagPic;
	}

	public void setTagPic(String tagPic) {
		this.tagPic = tagPic;
	}

	public String getSpecialPriceTitle() {
		return specialPriceTitle;
	}

	public void setSpecialPriceTitle(String specialPriceTitle) {
		this.specialPriceTitle = specialPriceTitle;
	}

	/**
	 * showPrice, showDelPrice, the four price variants and both return amounts are boxed Doubles,
	 * so any of them may be null and will throw if unboxed while unset.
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
	 * returnAmount and returnAmountPre are stored independently, and neither one is computed from
	 * the other or from the prices.
	 */
	public Double getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(Double returnAmount) {
		this.returnAmount = returnAmount;
	}

	public Double getReturnAmountPre() {
		return returnAmountPre;
	}

	public void setReturnAmountPre(Double returnAmountPre) {
		this.returnAmountPre = returnAmountPre;
	}

	public String getShowDelPriceTitle() {
		return showDelPriceTitle;
	}

	public void setShowDelPriceTitle(String showDelPriceTitle) {
		this.showDelPriceTitle = showDelPriceTitle;
	}

	public Double getShowDelPrice() {
		return showDelPrice;
	}

	public void setShowDelPrice(Double showDelPrice) {
		this.showDelPrice = showDelPrice;
	}

	/**
	 * Lists are stored as the same object that was passed in, so later changes to the caller's
	 * list show through here, and a null list stays null.
	 */
	public List<MBBImgBean> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<MBBImgBean> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public List<MBBColorItemBean> getColorList() {
		return colorList;
	}

	public void setColorList(List<MBBColorItemBean> colorList) {
		this.colorList = colorList;
	}

	public boolean isOversea() {
		return isOversea;
	}

	public void setOversea(boolean isOversea) {
		this.isOversea = isOversea;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	/**
	 * tags holds the label texts as given, with no check for duplicates or order.
	 */
	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public Double getMbbPrice() {
		return mbbPrice;
	}

	public void setMbbPrice(Double mbbPrice) {
		this.mbbPrice = mbbPrice;
	}

	public Double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(Double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public Double getPromPrice() {
		return promPrice;
	}

	public void setPromPrice(Double promPrice) {
		this.promPrice = promPrice;
	}

	public Double getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(Double specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getPromPriceTitle() {
		return promPriceTitle;
	}

	public void setPromPriceTitle(String promPriceTitle) {
		this.promPriceTitle = promPriceTitle;
	}

	/**
	 * This is a second setter for the same isSale field that setIsSale writes, so either call
	 * changes what getIsSale returns.
	 */
	public void setSale(boolean isSale) {
		this.isSale = isSale;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	/**
	 * Being a non-static inner class, MBBImgBean can only be created through an enclosing detail
	 * instance, as in detail.new MBBImgBean().
	 */
	public class MBBImgBean {
		/** 图集imgurl */
		private String imgUrl;

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

	}


	/**
	 * Like MBBImgBean, this is an inner class that needs an enclosing detail instance to be
	 * created. It holds one colour variant's id, name, image, sale flag, collection state and
	 * prices.
	 */
	public class MBBColorItemBean {
		/** 色系商品Id */
		private String itemId;
		/** 色系名称 */
		private String colorName;
		/** 色系商品图片*/
		private String imgUrl;
		/** 色系商品是否在售*/
		private boolean isSale;
		/** 色系商品是否被收藏*/
		private int isCollection;
		/** 色系商品价格*/
		private double price;
		/** 色系商品优惠价*/
		private double barignPrice;

		/**
		 * The collection state is stored as an int instead of a boolean, and this class attaches
		 * no meaning to particular values.
		 */
		public int getIsCollection() {
			return isCollection;
		}

		public void setIsCollection(int isCollection) {
			this.isCollection = isCollection;
		}

		/**
		 * price and barignPrice are primitive doubles, so an unset price reads as 0.0 and cannot
		 * be told apart from a real zero.
		 */
		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public double getBarignPrice() {
			return barignPrice;
		}

		public void setBarignPrice(double barignPrice) {
			this.barignPrice = barignPrice;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		/**
		 * The variant's sale flag is separate from the enclosing product's isSale, and neither one
		 * updates the other.
		 */
		public boolean isSale() {
			return isSale;
		}

		public void setSale(boolean isSale) {
			this.isSale = isSale;
		}

		public String getColorName() {
			return colorName;
		}

		public void setColorName(String colorName) {
			this.colorName = colorName;
		}

		public String getItemId() {
			return itemId;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}
	}
}
