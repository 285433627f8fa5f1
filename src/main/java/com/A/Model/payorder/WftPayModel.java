package com.A.Model.payorder;

/**
 * 威富通预下单结果
 */
public class WftPayModel {

	private String tokenid;

	public String getTokenid() {
		return tokenid;
	}
}
