package com.A.requestModel;

/**
 * 只带 source 的请求体
 */
public class source {

	private int source;

	public void setSource(int source) {
		this.source = source;
	}
}
