package com.A.Model.search;

import com.A.Model.productdetail.ProductListItemModel;
import java.util.List;

/**
 * 楼层商品列表的一页
 */
public class NewSearchModel {

	private int total;
	private List<ProductListItemModel> list;

	public int getTotal() {
		return total;
	}

	public List<ProductListItemModel> getList() {
		return list;
	}
}
