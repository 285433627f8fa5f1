package com.A.Model.search;

import java.util.List;

/**
 * 商品搜索结果的一页
 */
public class SearchModel {

	private int total;
	private List<ProductGroupModel> list;

	public int getTotal() {
		return total;
	}

	public List<ProductGroupModel> getList() {
		return list;
	}
}
