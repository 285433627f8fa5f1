/*
 * Shows one order's details and the actions allowed for the viewer's role. The order comes either
 * as JSON in the "orderJson" extra, parsed in time for onCreate's initView, or by id through
 * esGetOrderDetail, whose callback calls initView again once mOrder is set. initViewByOrderState
 * shows a ship button for a seller on WAIT_SEND, a confirm-receipt button for a buyer on SEND, and
 * the logistics link on SEND or RECEIVED. Shipping ends with RESULT_OK and confirming receipt with
 * result code 7, each carrying the order id.
 */
package com.velvarix.ershou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.bean.OrderBean;
import com.velvarix.ershou.view.OrderItemView;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.text.SimpleDateFormat;

import net.tsz.afinal.ViewInject;

public class ESOrderDetailAct extends BaseActivity {

	enum ORDER_DETAIL_STATE {
		BUYER_NOT_DELIVERED,
		BUYER_DELIVERED,
		SELLER_NOT_DELIVERED,
		SELLER_DELIVERED
	}
	
	@ViewInject(id = R.id.back,click = "back")
	TextView mBack;
	
	@ViewInject(id=R.id.order_id)
	TextView mOrderId;
	
	@ViewInject(click = "itemViewClicked", id = R.id.item_view)
	OrderItemView mItemView;
	
	@ViewInject(id = R.id.buyer_name)
	TextView mBuyerName;

	@ViewInject(id=R.id.buyer_phone)
	TextView mBuyerPhone;

	@ViewInject(id=R.id.buyer_addr)
	TextView mBuyerAddr;
	
	@ViewInject(id=R.id.create_time)
	TextView mCreateTime;
	
	@ViewInject(id=R.id.pay_time)
	TextView mPayTime;
	
	@ViewInject(id=R.id.ten_dp_view)
	View m10dp;
	@ViewInject(id=R.id.complain, click="complain")
	TextView mComplain;
	@ViewInject(click = "delivery", id=R.id.delivery_btn)
	Button mDeliveryBtn;
	@ViewInject(click = "check_take_goods", id=R.id.take_goods_btn)
	Button mTakeGoodsBtn;
	
	@ViewInject(click = "goToLogistics",id=R.id.logistics_info)
	RelativeLayout mLogisticsInfoLayout;
	
	private ORDER_DETAIL_STATE mState = ORDER_DETAIL_STATE.BUYER_NOT_DELIVERED;
	@ViewInject(id = R.id.seller_nickname)
	TextView sellerNickName;
	@ViewInject(id = R.id.seller_phone)
	TextView sellerPhone;
	
	/**
	 * Compared against "seller" and "buyer"; any other value, including null, leaves both action
	 * buttons at their layout visibility.
	 */
	private String role;
	
	private DialogTitle2Buttons mDialog;
	
	private OrderBean mOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_es_order_detail);
		initData();
		initView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 18 is the request started by delivery(); a successful shipment is passed back to
		// this screen's caller with the order id.
		if(requestCode == 18 && resultCode == RESULT_OK){
			Intent intent = new Intent();
			intent.putExtra("orderId", mOrder.getId());
			setResult(RESULT_OK, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initData(){
		if(getIntent().hasExtra("orderJson")){
			// This date pattern must match the format of the JSON's timestamps for createTime and
			// payTime to parse.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();  
			mOrder = gson.fromJson(getIntent().getStringExtra("orderJson"), OrderBean.class);  
		}else{
			loadData(getIntent().getStringExtra("orderId"));
		}
		role = getIntent().getStringExtra("role");
	}
	
	private void loadData(String orderId){
		showLoading();
		MapiService.getInstance().esGetOrderDetail(orderId, new HttpRequestUtil.DetailCallback<OrderBean>() {

			@Override
			public void onSuccess(OrderBean detail) {
				hideLoading();
				mOrder = detail;
				initView();
			}
		});
	}
	
	private void initView(){
		if(mOrder != null){
			// A non-empty "status" extra overrides the order's own status before any visibility
			// decision.
			if(!StringUtil.isEmpty(getIntent().getStringExtra("status"))){
				mOrder.setStatus(getIntent().getStringExtra("status"));
			}
			// Complaints are hidden once the order is RECEIVED or CANCEL; the seller branch of
			// initViewByOrderState hides the button in all states.
			if("RECEIVED".equals(mOrder.getStatus()) || "CANCEL".equals(mOrder.getStatus()) ){
				mComplain.setVisibility(View.GONE);
			}else{
				mComplain.setVisibility(View.VISIBLE);
			}
			
			mItemView.setLocation(OrderItemView.LOCATION.ORDER_DETAIL);
			// The first item's pics field is comma-separated, so "a.jpg,b.jpg" displays "a.jpg";
			// the order must have at least one item here.
			ImageUtils.getInstance().display(mItemView.getImage(),mOrder.getItems().get(0).getPics().split(",")[0],getDisplayMetrics().widthPixels/4,getDisplayMetrics().widthPixels/4);
			mItemView.getTitle().setText(mOrder.getItems().get(0).getContent());
			// The total fee is truncated to a whole number for display.
			mItemView.getPrice().setText(String.valueOf(mOrder.getTotalFee().intValue()));
			MBBLog.d(this, "name = " + mOrder.getReceiveName());
			
			mBuyerName.setText(mOrder.getReceiveName());
			mBuyerPhone.setText(mOrder.getReceivePhone());
			mBuyerAddr.setText(mOrder.getReceiveProvince() + mOrder.getReceiveCity() + mOrder.getReceiveArea() + mOrder.getReceiveAddr());
			
			sellerNickName.setText(mOrder.getSellUser().getNickname());
			sellerPhone.setText(mOrder.getSellUser().getMobile());
			
			mOrderId.setText(String.valueOf(mOrder.getId()));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			mCreateTime.setText(sdf.format(mOrder.getCreateTime()));
			// A null payTime shows the "unpaid" label instead of a date.
			if(mOrder.getPayTime()!=null){
				mPayTime.setText(sdf.format(mOrder.getPayTime()));
			}else{
				mPayTime.setText("未支付");				
			}
			
			//初始化界面
			initViewByOrderState(role,mOrder.getStatus());
			
		}
	}
	
	private void initViewByOrderState(String type, String state){
		if("seller".equals(type)){
			mComplain.setVisibility(View.GONE);
			if("WAIT_SEND".equals(state)){
				//卖家待发货
				mDeliveryBtn.setVisibility(View.VISIBLE);
				mTakeGoodsBtn.setVisibility(View.GONE);
			}else{
				mDeliveryBtn.setVisibility(View.GONE);
				mTakeGoodsBtn.setVisibility(View.GONE);
			}
		}else if("buyer".equals(type)){
			if("SEND".equals(state)){
				//买家未确认收货
				mDeliveryBtn.setVisibility(View.GONE);
				mTakeGoodsBtn.setVisibility(View.VISIBLE);
			}else{
				mDeliveryBtn.setVisibility(View.GONE);
				mTakeGoodsBtn.setVisibility(View.GONE);
			}
		}
		// The logistics link depends only on state, not on role.
		if("SEND".equals(state) || "RECEIVED".equals(state)){
			mLogisticsInfoLayout.setVisibility(View.VISIBLE);
		}else{
			mLogisticsInfoLayout.setVisibility(View.GONE);
		}
	}

	public void itemViewClicked(View v){
		// Guards against an order with no items; the item id is sent as a string extra.
		if(mOrder != null && mOrder.getItems() != null && !mOrder.getItems().isEmpty()){
			Intent intent = new Intent(this,ESItemDetailAct.class);
			intent.putExtra("itemId", String.valueOf(mOrder.getItems().get(0).getItemId()));
			startActivity(intent);
		}
	}
	
	public void complain(View v){
		Intent intent = new Intent(this,ESComplainAct.class);
		intent.putExtra("orderId", mOrder.getId());
		startActivity(intent);
	}

	public void delivery(View v){
		Intent intent = new Intent(this,ESDeliveryAct.class);
		// The order is passed as JSON, the same form initData accepts, and the result comes back
		// as request code 18.
		intent.putExtra("orderJson", mOrder.getJsonString());
		startActivityForResult(intent, 18);
	}
	
	public void check_take_goods(View v){
		showDialog();
	}

	public void goToLogistics(View v){
		Intent intent = new Intent(this,ESLogisticsAct.class);
		// These keys are the ones ESLogisticsAct.initData reads.
		intent.putExtra("orderId", String.valueOf(mOrder.getId()));
		intent.putExtra("expressNum", mOrder.getExpressNum());
		intent.putExtra("expressCompany", mOrder.getExpressCompany());
		startActivity(intent);
	}
	
	private void showDialog(){
		if(mDialog == null){
			mDialog = new DialogTitle2Buttons(this);
			mDialog.setTitle("确认收货？");
			mDialog.setLeftBtnText("取消").setRightBtnText("确定");
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setLeftClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mDialog.isShowing()){
						mDialog.dismiss();
					}
				}
			}).setRightClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mDialog.isShowing()){
						mDialog.dismiss();
					}
					// The dialog closes before the request. The callback does not inspect the
					// response: it toasts success, hides the button, returns result code 7 with
					// the order id and finishes.
					MapiService.getInstance().esConfirmReceived(String.valueOf(mOrder.getId()), new HttpRequestUtil.RequestCallback() {
						
						@Override
						public void onResult(JSONObject object) {
							AppContext.getInstance().showShortToast("确认收货成功");
							mTakeGoodsBtn.setVisibility(View.GONE);
							Intent intent = new Intent();
							intent.putExtra("orderId", mOrder.getId());
							setResult(7, intent);
							ESOrderDetailAct.this.finish();
						}
					});
				}
			});
		}
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}
	
	
	
}
