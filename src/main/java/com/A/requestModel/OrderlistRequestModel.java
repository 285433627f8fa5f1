package com.A.requestModel;

/**
 * 订单列表请求体，status 为订单状态筛选（0 为全部）
 */
public class OrderlistRequestModel {

	private int cid;
	private int pageId;
	private int pageSize;
	private int status;

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
