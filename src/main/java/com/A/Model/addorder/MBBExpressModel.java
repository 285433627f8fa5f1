package com.A.Model.addorder;

import java.util.ArrayList;

/**
 * 物流信息列表
 */
public class MBBExpressModel {

	private ArrayList<DataModel> data;

	public ArrayList<DataModel> getData() {
		return data;
	}
}
