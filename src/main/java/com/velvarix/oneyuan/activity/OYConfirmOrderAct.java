/*
 * Confirms a one-yuan cart order and pays for it. onCreate parses the cart summary and item list
 * from JSON extras, init fills the price labels and checkboxes, and addItems draws one row per
 * item. alipaycalculate keeps ailpayamount equal to the order total, minus the 麦豆 deduction while
 * that box is checked. onSubmitClick reads that amount. When 麦豆 is allowed and checked and nothing
 * is left, it submits the order directly; otherwise it creates a recharge of that amount, pays it
 * through Alipay, and then submits. issubmiting is the shared flag that turns away repeated taps
 * while a request is in flight.
 */
package com.velvarix.oneyuan.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyCarBaseBean;
import com.velvarix.oneyuan.bean.OyCarItemBean;
import com.velvarix.oneyuan.bean.OyOrderItemBean;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.pay.AbstractPay;
import com.velvarix.pay.AlipayImpl;
import com.velvarix.pay.PayCallback;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

/**
 * 描述：确认订单
 */
public class OYConfirmOrderAct extends BaseActivity{
	@ViewInject(id = R.id.ll_goods)
	LinearLayout ll_goods;
	@ViewInject(id=R.id.tv_orderamount)
	TextView tv_orderamount;
	@ViewInject(id=R.id.ck_mdou)
	CheckBox ck_mdou;
	@ViewInject(id=R.id.tv_mdou)
	TextView tv_mdou;
	@ViewInject(id=R.id.tv_mdamount)
	TextView tv_mdamount;
	@ViewInject(id=R.id.ck_alipay)
	CheckBox ck_alipay;
	@ViewInject(id=R.id.tv_otheramount)
	TextView tv_otheramount;
	@ViewInject(click="onSubmitClick",id=R.id.btn_submit)
	Button btn_submit;
	@ViewInject(click="back",id = R.id.back)
	View back;
	@ViewInject(click="onshowItemsClick",id = R.id.iv_showinfo)
	ImageView iv_showinfo;
	@ViewInject(id=R.id.ll_goodsinfo)
	View ll_goodsinfo;
	
	OyCarBaseBean data;
	List<OyCarItemBean> items;
	
	/**
	 * Amount still owed after the 麦豆 deduction, in the same 元 unit shown on screen. It is
	 * recomputed by alipaycalculate and sent as the recharge amount.
	 */
	int ailpayamount=0;
	/**
	 * Set true before each network request and cleared in that request's callbacks.
	 */
	boolean issubmiting=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_confirmorder);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			// The date format lets Gson fill any Date fields in the beans from the server's
			// timestamp strings.
			Gson gson =  new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			data=gson.fromJson(bundle.getString("data"), OyCarBaseBean.class);
			items=gson.fromJson(bundle.getString("items"), new TypeToken<List<OyCarItemBean>>(){}.getType());
		}else{
			// init dereferences data, so the method returns here instead of falling through with
			// it null.
			finish();
			return;
		}
	
		init();
		addItems();
	}
	
	private void init(){
		tv_orderamount.setText(data.getTotalOrderPrice()+"元");
		tv_mdou.setText("麦豆抵扣(使用麦豆"+data.getMpea()+")");
		tv_mdamount.setText(data.getTotalMpeaPrice()+"元");
		if(data.isUseMpea()){
			ck_mdou.setChecked(true);
		}else{
			ck_mdou.setChecked(false);
			// When 麦豆 may not be used, the box stays unchecked and disabled, so alipaycalculate
			// always charges the full total.
			ck_mdou.setEnabled(false);
		}
		
		if(data.isUseAlipay()){
			ck_alipay.setChecked(true);
		}else{
			ck_alipay.setChecked(false);
		}
		
		// Runs after both checkboxes are set because it reads ck_mdou and may override ck_alipay.
		alipaycalculate();
		
		
		ck_mdou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ck_mdou.isChecked()){
					// Shows the 麦豆 price, the same amount that alipaycalculate() deducts.
					tv_mdamount.setText(data.getTotalMpeaPrice()+ "元");
					// alipaycalculate runs right after this, so ck_alipay is checked again
					// whenever an amount is still left.
					if(!data.isUseAlipay()){
						ck_alipay.setChecked(false);
					}
				}else{
					tv_mdamount.setText( "0元");
				}
				alipaycalculate();
				
			}
		});
	}
	
	private void alipaycalculate(){
		if(ck_mdou.isChecked()){
			// Example: a total of 10 with a 麦豆 price of 3 leaves 7 to pay by Alipay.
			ailpayamount=data.getTotalOrderPrice()-data.getTotalMpeaPrice();
		}else{
			ailpayamount=data.getTotalOrderPrice();
		}
		tv_otheramount.setText(ailpayamount+"元");
		if(ailpayamount>0){
			ck_alipay.setChecked(true);
		}else{
			ck_alipay.setChecked(false);
			// With nothing left to pay, the Alipay box is cleared and locked.
			ck_alipay.setEnabled(false);
		}
	}
	
	private void addItems(){
		// Weights 3 and 1 split the row's spare width 3:1 between the title and the count.
		LayoutParams lptv = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,3);
		lptv.topMargin=dipToPx(3);
		lptv.bottomMargin=dipToPx(3);
		
		LayoutParams lptv1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1);
		lptv1.topMargin=dipToPx(3);
		lptv1.bottomMargin=dipToPx(3);
		
		// A 1dp divider inset 10dp on each side.
		LayoutParams lptvline = new LayoutParams(LayoutParams.MATCH_PARENT,dipToPx(1));
		lptvline.leftMargin=dipToPx(10);
		lptvline.rightMargin=dipToPx(10);
		
		LayoutParams lptv2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lptv2.leftMargin=dipToPx(10);
		lptv2.rightMargin=dipToPx(10);
		
		// Each pass adds a divider before its row, so a divider also sits above the first item.
		for (OyCarItemBean item : items) {
			LinearLayout llitem = new LinearLayout(this);
			llitem.setOrientation(LinearLayout.HORIZONTAL);
			TextView tvname = new TextView(this);
			tvname.setText(item.getTitle());
			tvname.setTextSize(11);
			tvname.setSingleLine(true);
			tvname.setMaxEms(18);
			tvname.setEllipsize(TextUtils.TruncateAt.END);
			tvname.setTextColor(getResources().getColor(R.color.text_gray_2));
			llitem.addView(tvname, lptv);
			

			TextView tvname1 = new TextView(this);
			tvname1.setTextColor(getResources().getColor(R.color.text_gray_2));
			tvname1.setGravity(Gravity.RIGHT);
			
			SpannableStringBuilder sb = new SpannableStringBuilder("参与人次"+item.getQty());
			// Start index 4 skips the four characters of "参与人次", so only the count is coloured.
			// For "参与人次5", only "5" turns red.
			sb.setSpan(new ForegroundColorSpan(Color.parseColor("#c9234e")), 4, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvname1.setTextSize(11);
			tvname1.setText(sb);
			llitem.addView(tvname1, lptv1);
			
			View vline = new View(this);
			vline.setBackgroundColor(Color.parseColor("#eeeeee"));
			ll_goods.addView(vline, lptvline);
			ll_goods.addView(llitem, lptv2);
		}
	}
	public void onshowItemsClick(View v){
		if(ll_goodsinfo.isShown()){
			iv_showinfo.setImageResource(R.drawable.btn_down);
			ll_goodsinfo.setVisibility(View.GONE);
		}else{
			iv_showinfo.setImageResource(R.drawable.btn_up);
			ll_goodsinfo.setVisibility(View.VISIBLE);
		}
	}
	
	public void onSubmitClick(View v){
		
		if(issubmiting){
			Toast.makeText(this, "正在提交,请稍等..", Toast.LENGTH_SHORT).show();
		}else{
			// Whole order covered by 麦豆: there is no payment step.
			if(data.isUseMpea()&&ck_mdou.isChecked()&&ailpayamount==0){
				//全部使用麦豆抵扣
				submitOrder();
			}else{
				issubmiting=true;
				showLoading();
				final AbstractPay alipay=new AlipayImpl(this, false,true);
				alipay.setSubject("一元夺宝麦豆充值");
				// The recharge amount is sent as a string. The detail string returned on success
				// is handed to payOrder as the order to pay.
				MapiService.getInstance().oyCreateRecharge(ailpayamount+"", new HttpRequestUtil.DetailCallback<String>() {
					@Override
					public void onSuccess(String detail) {
						// The flag is cleared before the payment result arrives; submitOrder sets
						// it again once payment succeeds.
						issubmiting=false;
						alipay.payOrder(detail,new PayCallback() {
							
							@Override
							public void onSuccess(Map<String, String> map) {
								submitOrder();
							}
						});
						hideLoading();
					}
				},new  HttpRequestUtil.RequestExceptionCallback(){
					@Override
					public void onException(JSONObject jsonObj) {
						issubmiting=false;
						hideLoading();
						new AlertDialog.Builder(OYConfirmOrderAct.this).setTitle("提示消息").setMessage(jsonObj.getString("returnMessage")).setPositiveButton("确定", null).show();
					}});
			}
		}
	}
	
	/**
	 * Posts the cart's sheet id. On success it opens the order-success screen with the returned
	 * order items and closes this screen.
	 */
	private void submitOrder(){
		issubmiting=true;
		showLoading();
		MapiService.getInstance().oyorderSubmit(data.getSheet_id(), new HttpRequestUtil.ListCallback<List<OyOrderItemBean>>(){
			@Override
			public void onSuccess(List<OyOrderItemBean> list, int index) {
				hideLoading();
				issubmiting=false;
				OYUIHelp.gotaOrderSuccess(OYConfirmOrderAct.this, list);
				finish();
			}
		},new  HttpRequestUtil.RequestExceptionCallback(){
			@Override
			public void onException(JSONObject jsonObj) {
				issubmiting=false;
				hideLoading();
				new AlertDialog.Builder(OYConfirmOrderAct.this).setTitle("提示消息").setMessage(jsonObj.getString("returnMessage")).setPositiveButton("确定", null).show();
			}});
	}
	
	
	/**
	 * Rounds to the nearest pixel. At density 1.5, 3dp gives 4.5 + 0.5 = 5.0, which becomes 5px.
	 */
	private int dipToPx(float  dip){
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dip*scale + 0.5f);
	}
}
