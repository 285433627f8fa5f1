package com.velvarix.wm.bean;

import com.velvarix.entity.MBBItemDetailBean;

import java.util.List;

/**
 * An item to share, with its commission (returnAmount); selected marks it picked for a shared list.
 */
public class WMShareItemBean {

	private int sku;
	private String title;
	private List<MBBItemDetailBean.MBBImgBean> imageUrls;
	private Double returnAmount;
	private Double showPrice;
	private boolean selected;

	public int getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public List<MBBItemDetailBean.MBBImgBean> getImageUrls() {
		return imageUrls;
	}

	public Double getReturnAmount() {
		return returnAmount;
	}

	public Double getShowPrice() {
		return showPrice;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
