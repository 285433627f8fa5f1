package com.A.Model.Customer;

import java.util.List;

/**
 * 麦豆明细的一页
 */
public class MaidouListModel {

	private int total;
	private List<MaidouListItemModel> list;

	public int getTotal() {
		return total;
	}

	public List<MaidouListItemModel> getList() {
		return list;
	}
}
