/*
 * Loads an order passed as JSON in the "orderJson" intent extra and adds one MBBCommentView per
 * order item to the container. On the commit click, it collects each view's comment bean into a
 * SubmitCommentRequest. The request is sent through MYunApi.gAddComment only when at least one
 * item has a rating above zero. On success it shows a toast, sends a local "mbb.order" broadcast
 * and finishes. The container's children are the state shared between building and submitting, so
 * it must hold only MBBCommentView instances.
 */
package com.velvarix.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.Model.addorder.OrderItemModel;
import com.A.Model.addorder.OrderModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.requestModel.CommentRequestModel;
import com.A.requestModel.SubmitCommentRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseActivity;
import com.velvarix.view.MBBCommentView;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;

import net.tsz.afinal.ViewInject;

public class MBBCommentAct  extends BaseActivity{
	@ViewInject(id = R.id.container)
	LinearLayout itemContainer;
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@ViewInject(click = "onCommit", id = R.id.commit)
	TextView commit;
	private OrderModel orderBean;

	/**
	 * Parses any dates in the order JSON with the pattern yyyy-MM-dd HH:mm:ss.
	 */
	private Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_comment);
		loadData();
	}
	
	private void loadData() {
		// A missing extra makes Gson return null, and updateView then adds no rows.
		orderBean=gson.fromJson(getIntent().getStringExtra("orderJson"),OrderModel.class);
		updateView();
	}

	private void updateView() {
		if (orderBean != null) {
			// Clearing first stops a repeated call from stacking duplicate item rows.
			itemContainer.removeAllViews();
			for (OrderItemModel item : orderBean.getOrderItems()) {
				MBBCommentView commentView=new MBBCommentView(this);
				commentView.setOrderItem(item);
				itemContainer.addView(commentView);
			}
		}
	}
	
	public void onCommit(View v){
		SubmitCommentRequest mSubmitCommentRequest=new SubmitCommentRequest();
		mSubmitCommentRequest.setOrderId(orderBean.getSysNo());

		ArrayList<CommentRequestModel> itemCommentList=new ArrayList<CommentRequestModel>();
		// Children are read in display order, so the request's item list matches the order's item
		// order.
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			MBBCommentView commentView=(MBBCommentView) itemContainer.getChildAt(i);
			itemCommentList.add(commentView.getItemCommentBean());
		}
		
		// At least one item must carry a rating above zero
		boolean issubmit=false;
		for (int i = 0; i < itemCommentList.size(); i++) {
			// Only the first comment detail of each item is checked, and its value must parse as
			// an integer, so "3" allows the submit and "0" does not.
			if(Integer.parseInt(itemCommentList.get(i).getCommentDetails().get(0).getCommentValue())>0){
				issubmit=true;
				break;
			}
		}
		
		// The items are attached before the check, but the request is only sent when the check
		// passes.
		mSubmitCommentRequest.setItems(itemCommentList);
		
		if(!issubmit){
			AppContext.getInstance().showShortToast("至少填写一项评分");
		}else{
			MYunApi.gAddComment(mSubmitCommentRequest, "", new MYunRequestCallback<String>() {

				@Override
				public void onSuccess(String result) {
					AppContext.getInstance().showShortToast("评价成功");
					// Receivers registered for the "mbb.order" action on the local broadcast
					// manager are told that a comment was posted.
					AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.order"));

					finish();
				}

				@Override
				public void onFailure(String result) {
					// On failure the screen stays open with its entries intact, so the user can
					// commit again.
					AppContext.getInstance().showShortToast("评价失败");
				}
			});			
		}
	}
}
