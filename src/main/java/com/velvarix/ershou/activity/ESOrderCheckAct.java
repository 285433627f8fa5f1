/*
 * Checkout screen for buying one item: item id, price, title and image come from the intent, and
 * the default shipping address is loaded, or the address editor is opened when there is none. The
 * amount to pay is the price, minus the cached account balance while the balance checkbox is
 * ticked. The activity observes ESUserAccountCache from onCreate to onDestroy, so the balance and
 * price refresh when account data reaches the cache. Paying sends the item, address id and
 * computed amount to esQuickPay; the response either marks the order paid or carries a payment
 * payload handed to Alipay. Both success paths show one dialog whose dismissal finishes with
 * RESULT_OK.
 */
package com.velvarix.ershou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.bean.ESAddressBean;
import com.velvarix.ershou.bean.ESUserAccountBean;
import com.velvarix.ershou.bean.OrderBean;
import com.velvarix.ershou.bean.OrderPayBean;
import com.velvarix.ershou.storage.cache.ESUserAccountCache;
import com.velvarix.ershou.view.OrderItemView;
import com.velvarix.pay.ErshouAlipayImpl;
import com.velvarix.pay.PayCallback;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.observer.IObserver;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.Map;

import net.tsz.afinal.ViewInject;

/**
 * 结算
 *
 */
public class ESOrderCheckAct extends BaseActivity implements IObserver<Object>{

	@ViewInject(click = "back", id=R.id.close)
	ImageView mClose;
	@ViewInject(id=R.id.item_view)
	OrderItemView mItemview;
	@ViewInject(click = "reciverInfoClick", id=R.id.receiver_info)
	LinearLayout  mReceiverInfo;
	@ViewInject(id=R.id.balance)
	TextView   mBalance;
	@ViewInject(id=R.id.use_balance)
	CheckBox   mUseBalance;
	@ViewInject(id=R.id.price_to_pay)
	TextView   mPrice;
	@ViewInject(id=R.id.address)
	TextView	mAddressTextview;
	@ViewInject(id=R.id.name_phone)
	TextView 	mNamePhone;
	@ViewInject(click = "payClick", id=R.id.pay)
	Button    mPay;
	
	/**
	 * Whole-unit prices; mPriceToPay is recomputed only by updatePriceToPayTextview and is the
	 * amount sent to esQuickPay.
	 */
	private int   mTotalPrice;
	private int   mPriceToPay;
	private int   mItemId;
	/**
	 * Null until the default address loads or an address is picked; payClick will not pay without
	 * it.
	 */
	private ESAddressBean mAddress;
	private DialogTitle2Buttons mDialog;
	private OrderBean mOrder;
	private OrderPayBean mOrderPay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_es_order_check);
		intiData();
		initView();
		initListener();
		// Paired with detach in onDestroy so the cache stops calling update() on a finished
		// activity.
		ESUserAccountCache.getInstance().attach(this);
	}
	
	@Override
	protected void onDestroy() {
		ESUserAccountCache.getInstance().detach(this);
		super.onDestroy();
	}

	@Override
	public void update(Object t) {
		if(t instanceof ESUserAccountBean){
			ESUserAccountBean accountBean = (ESUserAccountBean) t;
			// The balance is truncated by intValue, so 12.9 shows as ￥12, matching the subtraction
			// in updatePriceToPayTextview.
			mBalance.setText("￥" + (accountBean.getNormalAmount() == null ? 0 : accountBean.getNormalAmount().intValue()));
			mUseBalance.setChecked(true);
			// Called explicitly because setChecked(true) does not fire the change listener when
			// the box is already checked.
			updatePriceToPayTextview();
		}
	}
	
	private void initListener(){
		mUseBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MBBLog.d(this, "ischecked = " + isChecked);
				updatePriceToPayTextview();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 9 returns from the address list opened by reciverInfoClick, and code 1 from the
		// address editor opened when no default exists; both return the same extras and are
		// handled the same way.
		if(requestCode == 9 && resultCode == RESULT_OK){
			mAddress = new ESAddressBean();
			// A result without "addressId" yields id 0.
			mAddress.setId(data.getIntExtra("addressId", 0));
			mAddress.setProvinceName(data.getStringExtra("province"));
			mAddress.setCityName(data.getStringExtra("city"));
			mAddress.setAreaName(data.getStringExtra("area"));
			mAddress.setAddress(data.getStringExtra("address"));
			mAddress.setName(data.getStringExtra("name"));
			mAddress.setPhone(data.getStringExtra("phone"));
			updateAddressTextview();
		}
		if(requestCode == 1 && resultCode == RESULT_OK){
			mAddress = new ESAddressBean();
			mAddress.setId(data.getIntExtra("addressId", 0));
			mAddress.setProvinceName(data.getStringExtra("province"));
			mAddress.setCityName(data.getStringExtra("city"));
			mAddress.setAreaName(data.getStringExtra("area"));
			mAddress.setAddress(data.getStringExtra("address"));
			mAddress.setName(data.getStringExtra("name"));
			mAddress.setPhone(data.getStringExtra("phone"));
			updateAddressTextview();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void intiData(){
		mItemId = getIntent().getIntExtra("itemId", 0);
		mTotalPrice = getIntent().getIntExtra("price", 0);
		loadAddressData();
		// No callback is passed; this screen sees account data only through update() calls from
		// ESUserAccountCache.
		MapiService.getInstance().esGetUserData();
	}
	
	private void loadAddressData(){
		MapiService.getInstance().esGetDefaultAddress(new HttpRequestUtil.DetailCallback<ESAddressBean>() {

			@Override
			public void onSuccess(ESAddressBean detail) {
				MBBLog.d(this, "-->" + detail);
				// A null detail means the user has no default address, so the editor is opened and
				// its result arrives as request code 1.
				if(detail == null){
					Intent intent = new Intent(ESOrderCheckAct.this,ESAddressDetailAct.class);
					startActivityForResult(intent, 1);
				}else{
					mAddress = detail;
					updateAddressTextview();
				}
			}
		});
	}
	
	private void updateAddressTextview(){
		mNamePhone.setText(mAddress.getName() + " " + mAddress.getPhone());
		mAddressTextview.setText(mAddress.getProvinceName() + mAddress.getCityName() + mAddress.getAreaName() + mAddress.getAddress());
	}
	
	private void updatePriceToPayTextview(){
		if(mUseBalance.isChecked() && ESUserAccountCache.getInstance().getEsUserAccountBean() != null){
			Double balance = ESUserAccountCache.getInstance().getEsUserAccountBean().getNormalAmount();
			// With a total of 100 and a balance of 30.7, this gives 100 - 30 = 70; with a balance
			// of 150 it gives -50, which is clamped to 0 below.
			mPriceToPay = mTotalPrice - (balance == null ? 0 : balance.intValue());
			if(mPriceToPay  < 0){
				mPriceToPay = 0;
			}
			mPrice.setText("￥"+ mPriceToPay);
		}else{
			// If the box is unchecked or no account is cached yet, the full price is charged.
			mPriceToPay = mTotalPrice;
			mPrice.setText("￥"+ mPriceToPay);
		}
		
	}
	
	private void initView(){
		mItemview.setLocation(OrderItemView.LOCATION.ORDER_CHECK);
		mItemview.getTitle().setText(getIntent().getStringExtra("content"));
		mItemview.getPrice().setText("￥"+getIntent().getIntExtra("price", 0));
		
		// The image is requested as a square one quarter of the screen width on each side.
		ImageUtils.getInstance().display(mItemview.getImage(),getIntent().getStringExtra("imgUrl"),getDisplayMetrics().widthPixels/4,getDisplayMetrics().widthPixels/4);
		
		// the account may not be cached yet; update() fills the balance in later
		ESUserAccountBean accountBean = ESUserAccountCache.getInstance().getEsUserAccountBean();
		if(accountBean != null){
			mBalance.setText("￥" + (accountBean.getNormalAmount() == null ? 0 : accountBean.getNormalAmount().intValue()));
		}
		// Using the balance is the default; the price line is computed right away from whatever
		// account data is cached.
		mUseBalance.setChecked(true);
		updatePriceToPayTextview();
	}

	public void reciverInfoClick(View v){
		Intent intent = new Intent(this,ESAddressListAct.class);
		startActivityForResult(intent, 9);
	}
	
	public void payClick(View v){
		if(mAddress == null){
			AppContext.getInstance().showShortToast("请输入收货信息");
		}else{
			MapiService.getInstance().esQuickPay(mItemId, mAddress.getId(), mPriceToPay, new HttpRequestUtil.RequestCallback() {
				
				@Override
				public void onResult(JSONObject object) {
					// This date pattern lets Gson parse the timestamp fields in the response
					// beans.
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
					// A true "payResult" means the order was settled without external payment, so
					// the order is parsed and the dialog is shown directly.
					if(object.containsKey("payResult") && object.getBoolean("payResult")){
						mOrder = gson.fromJson(object.getJSONObject("order").toJSONString(), OrderBean.class);
						showDialog();
					}else if(object.containsKey("orderPay")){
						mOrderPay = gson.fromJson(object.getJSONObject("orderPay").toJSONString(), OrderPayBean.class);
						ErshouAlipayImpl alipay = new ErshouAlipayImpl(ESOrderCheckAct.this);
						alipay.pay(mOrderPay, new PayCallback() {
							
							@Override
							public void onSuccess(Map<String, String> data) {
								showDialog();
							}
						});
					}
				}
			});
		}
	}
	
	private void showDialog(){
		// The dialog is built once and reused; the show guard prevents a second show while it is
		// visible.
		if(mDialog == null){
			mDialog = new DialogTitle2Buttons(this);
			mDialog.setTitle("订单支付成功");
			mDialog.setLeftBtnText("继续逛逛").setRightBtnText("查看已购");
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			// Every dismissal, whether from either button or the back key (the dialog is
			// cancelable), sets RESULT_OK and finishes this screen.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					setResult(RESULT_OK);
					ESOrderCheckAct.this.finish();
				}
			});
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
					// The list screen is started after dismissing, so checkout closes and the
					// purchased-orders list (type 2) opens in its place.
					Intent intent = new Intent(ESOrderCheckAct.this,ESOrderListAct.class);
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			});
		}
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}
	
}
