package com.A.requestModel;

import java.util.List;

/**
 * 提交订单评价的请求体
 */
public class SubmitCommentRequest {

	private int orderId;
	private List<CommentRequestModel> items;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setItems(List<CommentRequestModel> items) {
		this.items = items;
	}
}
