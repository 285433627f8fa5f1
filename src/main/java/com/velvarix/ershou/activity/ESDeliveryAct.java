/*
 * Screen for entering shipping details for a second-hand order. On create it builds a fixed list
 * of courier code/name pairs, parses the order from the "orderJson" intent extra, fills the order
 * item view and buyer fields, then wires the courier dropdown. Picking a courier stores its code
 * and name, and the name is shown in the company field. Save checks the courier and tracking
 * number, sends them with the order id through MapiService, and once the result arrives it
 * finishes with RESULT_OK.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.adapter.PopupListAdapter;
import com.velvarix.bean.IdNamepair;
import com.velvarix.ershou.bean.OrderBean;
import com.velvarix.ershou.bean.OrderItemBean;
import com.velvarix.ershou.view.OrderItemView;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.dialog.PopupListPicker;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * 二手订单发货界面
 */
public class ESDeliveryAct extends BaseActivity {

	/** 返回 按钮 */
	@ViewInject(id = R.id.back, click = "back")
	TextView mBack;
	
	/** 保存 按钮 */
	@ViewInject(id = R.id.save, click = "save")
	TextView mSave;
	
	/** 订单item view */
	@ViewInject(id = R.id.item_view)
	OrderItemView mItemview;
	
	/** 买家姓名 */
	@ViewInject(id = R.id.buyer_name)
	TextView mBuyerName;
	
	/** 买家电话 */
	@ViewInject(id = R.id.buyer_phone)
	TextView mBuyerPhone;
	
	/** 买家地址 */
	@ViewInject(id = R.id.buyer_addr)
	TextView mBuyerAddr;
	
	// model ****************************************************************
	private OrderBean mOrder;
	/** 快递公司 */
	@ViewInject(id = R.id.express_company)
	EditText mExprCompany;
	
	/** 快递公司编号 */
	private String mSelectedExprCode;
	
	/** 快递公司名称 */
	private String mSelectedExprCompany;
	/** 
	 * 快递单号
	 */
	@ViewInject(id = R.id.express_code)
	EditText mExprNumEdit;
	
	/** 快递单号 */
	private String mExprNum;
	
	/** 选择快递公司 */
	@ViewInject(id = R.id.express_company_sel)
	ImageView mExprSel;
	/**
	 * Popup and adapter are created on the first tap of the selector and reused afterwards; the
	 * list they show is filled in initData before either exists.
	 */
	private PopupListPicker mPopup;
	private List<IdNamepair> mExprList;
	private PopupListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_es_delivery);
		// Order matters: initData fills mOrder and the courier list, which initView reads and the
		// selector listener wraps.
		initData();
		initView();
		initListener();
	}
	
	private void initView(){
		mItemview.setLocation(OrderItemView.LOCATION.DELIVERY_LIST);
		// Only the first item of the order is shown. Its pics string is split on commas and the
		// first entry is loaded at a quarter of the screen width in both directions, so the order
		// needs at least one item with a pics value.
		ImageUtils.getInstance().display(mItemview.getImage(), ((OrderItemBean) mOrder.getItems().get(0)).getPics().split(",")[0], getDisplayMetrics().widthPixels/4, getDisplayMetrics().widthPixels/4);
		mItemview.getTitle().setText(((OrderItemBean) mOrder.getItems().get(0)).getContent());
		// intValue drops any fraction of the total, so 99.9 shows as ￥99.
		mItemview.getPrice().setText("￥"+mOrder.getTotalFee().intValue());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mItemview.getDate().setText(sdf.format(mOrder.getCreateTime()));
		
		//买家信息
		mBuyerName.setText(mOrder.getReceiveName());
		mBuyerPhone.setText(mOrder.getReceivePhone());
		// The parts are joined with no separators, e.g. province, city, area and street run
		// together as one string.
		mBuyerAddr.setText(mOrder.getReceiveProvince()+mOrder.getReceiveCity()+mOrder.getReceiveArea()+mOrder.getReceiveAddr());
	}
	
	private void initData(){
		//init express data
		initExpressData();
		
		// createTime in the JSON extra must use this same pattern to parse into a Date, which
		// initView formats back the same way.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		mOrder = gson.fromJson(getIntent().getStringExtra("orderJson"), OrderBean.class);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes an open courier popup.
		if(mPopup!=null && mPopup.isShowing()){
			mPopup.dismiss();
		}
		return super.onTouchEvent(event);
	}
	
	private void initListener(){
		mExprSel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPopup==null){
					mPopup = new PopupListPicker(ESDeliveryAct.this);
					if(mAdapter==null){
						mAdapter = new PopupListAdapter(ESDeliveryAct.this, mExprList);
						mAdapter.setOnPopupListItemClick(new PopupListAdapter.OnPopupListItemClickListener() {
							
							@Override
							public void onClick(int position) {
								MBBLog.d(this,"==> onItemClick "+position);
								// position indexes mExprList directly, so the adapter rows must
								// keep the list's order.
								mSelectedExprCode = mExprList.get(position).getId();
								mSelectedExprCompany = mExprList.get(position).getName();
								mExprCompany.setText(mSelectedExprCompany);
								
								if(mPopup!=null && mPopup.isShowing()){
									mPopup.dismiss();
								}
							}
						});
					}
					mPopup.setAdapter(mAdapter);
				}
				// Every tap shows the same popup again; a previous selection stays in the fields
				// until another row is picked.
				mPopup.showAsDropDown(mExprSel);
			}
		});
	}
	/**
	 * 保存快递单
	 * @param v
	 */
	public void save(View v){
		// Loading is shown before validation, so each failing branch must hide it again.
		showLoading();
		mExprNum = mExprNumEdit.getText().toString();
		if(StringUtil.isEmpty(mSelectedExprCompany)){
			hideLoading();
			AppContext.getInstance().showShortToast("请选择快递公司");
		}else if(StringUtil.isEmpty(mExprNum)){
			hideLoading();
			AppContext.getInstance().showShortToast("请选择填写快递单号");
		}else{
			// The order id is sent as a string with the selected code, name and typed number;
			// hiding the loading indicator and closing the screen happen only inside this
			// callback.
			MapiService.getInstance().esUpdateExpress(String.valueOf(mOrder.getId()),mSelectedExprCode,mSelectedExprCompany,mExprNum, new HttpRequestUtil.RequestCallback() {
				
				@Override
				public void onResult(JSONObject object) {
					hideLoading();
					AppContext.getInstance().showShortToast("快递单保存成功");
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}
	
	/**
	 * 初始化快递公司code和名称
	 */
	private void initExpressData(){
		// Clearing first makes repeated calls yield the same 14 entries instead of duplicates.
		if(mExprList==null){
			mExprList = new ArrayList<IdNamepair>();
		}
		mExprList.clear();
		// Each id is the code sent as the express code; each name is the text shown in the field
		// and sent alongside it.
		mExprList.add(new IdNamepair("SF", "顺丰速运"));
		mExprList.add(new IdNamepair("ST", "申通快递"));
		mExprList.add(new IdNamepair("EMS", "EMS"));
		mExprList.add(new IdNamepair("ZT", "中通快递"));
		mExprList.add(new IdNamepair("YT", "圆通快递"));
		mExprList.add(new IdNamepair("YD", "韵达快递"));
		mExprList.add(new IdNamepair("TT", "天天快递"));
		mExprList.add(new IdNamepair("QF", "全峰快递"));
		mExprList.add(new IdNamepair("BSHI", "百世汇通"));
		mExprList.add(new IdNamepair("ZHAI", "宅急送"));
		mExprList.add(new IdNamepair("YOUSU", "优速快递"));
		mExprList.add(new IdNamepair("SUER", "速尔快递"));
		mExprList.add(new IdNamepair("RUFENG", "如风达"));
		mExprList.add(new IdNamepair("OTHER", "其他"));
	}
}
