package com.velvarix.entity;

/**
 * 浏览记录中的商品
 */
public class ItemBean {

	private String itemId;

	private String imgURL;

	private String salPrice;

	private String totalPrice;

	private String itemName;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getSalPrice() {
		return salPrice;
	}

	public void setSalPrice(String salPrice) {
		this.salPrice = salPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
