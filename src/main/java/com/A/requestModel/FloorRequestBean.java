package com.A.requestModel;

/**
 * 首页楼层请求体
 */
public class FloorRequestBean {

	private int source;
	private int pageSize;
	private int pageId;

	public void setSource(int source) {
		this.source = source;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
}
