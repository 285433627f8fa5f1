package com.A.Model.search;

import java.util.List;

/**
 * 商品搜索请求体；价格上下限为 -1 时不限
 */
public class SearchRequestModel {

	private String key;
	private int sort;
	private int pageId;
	private int pageSize;
	private int source;
	private int cid;
	private List<Integer> brand;
	private List<Integer> category;
	private List<Integer> color;
	private List<Integer> tag;
	private List<PropertyModel> property;
	private float priceGte = -1;
	private float priceLte = -1;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public List<Integer> getBrand() {
		return brand;
	}

	public void setBrand(List<Integer> brand) {
		this.brand = brand;
	}

	public List<Integer> getCategory() {
		return category;
	}

	public void setCategory(List<Integer> category) {
		this.category = category;
	}

	public List<Integer> getColor() {
		return color;
	}

	public void setColor(List<Integer> color) {
		this.color = color;
	}

	public List<Integer> getTag() {
		return tag;
	}

	public void setTag(List<Integer> tag) {
		this.tag = tag;
	}

	public List<PropertyModel> getProperty() {
		return property;
	}

	public void setProperty(List<PropertyModel> property) {
		this.property = property;
	}

	public void setPriceGte(float priceGte) {
		this.priceGte = priceGte;
	}

	public void setPriceLte(float priceLte) {
		this.priceLte = priceLte;
	}
}
