package com.A.Model.addorder;

import java.util.List;

/**
 * 订单列表的一页
 */
public class Data {

	private int total;
	private List<OrderModel> list;

	public int getTotal() {
		return total;
	}

	public List<OrderModel> getList() {
		return list;
	}
}
