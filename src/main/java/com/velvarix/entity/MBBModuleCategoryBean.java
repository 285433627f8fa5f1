package com.velvarix.entity;

import java.util.List;

/**
 * 分类页的一个类目（asset xbzx.json），可带子类目、广告与筛选属性。
 */
public class MBBModuleCategoryBean {

	private String title;

	private String dataValue;

	private String icoUrl;

	private String tag;

	private List<MBBModuleCategoryBean> subCategorys;

	private List<MBBAdBean> ads;

	private List<MBBFilterProperty> propertys;

	public String getTitle() {
		return title;
	}

	public String getDataValue() {
		return dataValue;
	}

	public String getIcoUrl() {
		return icoUrl;
	}

	public String getTag() {
		return tag;
	}

	public List<MBBModuleCategoryBean> getSubCategorys() {
		return subCategorys;
	}

	public List<MBBAdBean> getAds() {
		return ads;
	}

	public List<MBBFilterProperty> getPropertys() {
		return propertys;
	}
}
