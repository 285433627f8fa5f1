package com.A.requestModel;

import com.A.Model.addorder.CommentDetailModel;
import java.util.List;

/**
 * 一个订单商品的评价
 */
public class CommentRequestModel {

	private int orderItemSysNo;
	private int productGroupSysNo;
	private int skuSysNo;
	private String commentContent;
	private List<CommentDetailModel> commentDetails;

	public void setOrderItemSysNo(int orderItemSysNo) {
		this.orderItemSysNo = orderItemSysNo;
	}

	public void setProductGroupSysNo(int productGroupSysNo) {
		this.productGroupSysNo = productGroupSysNo;
	}

	public void setSkuSysNo(int skuSysNo) {
		this.skuSysNo = skuSysNo;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public List<CommentDetailModel> getCommentDetails() {
		return commentDetails;
	}

	public void setCommentDetails(List<CommentDetailModel> commentDetails) {
		this.commentDetails = commentDetails;
	}
}
