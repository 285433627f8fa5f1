package com.velvarix.entity;

import java.util.List;

/**
 * 筛选面板的一组或一项（asset shaixuan.json）。
 */
public class MBBFilterCategoryBean {

	private String categoryId;

	private String categoryName;

	private String imageUrl;

	private List<MBBFilterCategoryBean> childList;

	private List<MBBFilterProperty> propertys;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List<MBBFilterCategoryBean> getChildList() {
		return childList;
	}

	public List<MBBFilterProperty> getPropertys() {
		return propertys;
	}
}
