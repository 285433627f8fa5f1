package com.A.Model.addorder;

/**
 * 一条物流信息
 */
public class DataModel {

	private String context;
	private String time;

	public String getContext() {
		return context;
	}

	public String getTime() {
		return time;
	}
}
