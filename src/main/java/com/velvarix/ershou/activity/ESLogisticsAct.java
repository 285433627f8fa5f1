/*
 * Shows shipment tracking for one order. onCreate reads the order id, tracking number and carrier
 * from the launching intent and starts an asynchronous tracking request keyed by order id. It then
 * fills the three header text views. When the response arrives, each entry of its "data" array
 * becomes a LogisticsInfoView appended to the info layout, and only the first entry is
 * highlighted.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.view.LogisticsInfoView;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class ESLogisticsAct extends BaseActivity {

	@ViewInject(id = R.id.back,click = "back")
	TextView mBack;
	@ViewInject(id=R.id.order_id)
	TextView mOrderIdText;
	@ViewInject(id=R.id.logistics_id)
	TextView mLogisticsIdText;
	@ViewInject(id=R.id.express_company)
	TextView mExprCompany;
	@ViewInject(id=R.id.info_layout)
	LinearLayout mInfoLayout;
	/**
	 * These three extras use the same keys that ESOrderDetailAct.goToLogistics puts on its intent.
	 */
	private String mOrderId;
	private String mExpressNum;
	private String mExpressCompany;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_es_logistics);
		// initView reads the fields initData assigns, so it must run second; the header is filled
		// without waiting for the tracking response.
		initData();
		initView();
	}

	private void initData(){
		mOrderId = getIntent().getStringExtra("orderId");
		mExpressNum = getIntent().getStringExtra("expressNum");
		mExpressCompany = getIntent().getStringExtra("expressCompany");
		
		showLoading();
		MapiService.getInstance().esGetExpress(mOrderId, new HttpRequestUtil.RequestCallback() {
			
			@Override
			public void onResult(JSONObject object) {
				// Hidden before the data check, so the loading indicator also goes away when the
				// toast path returns early.
				hideLoading();
				JSONArray array = object.getJSONArray("data");
				// A null array covers a response that has no "data" key; in either case no rows
				// are added.
				if(array == null || array.isEmpty()){
					AppContext.getInstance().showShortToast("暂无物流数据");
					return;
				}else{
					for(int i=0;i<array.size();i++){
						LogisticsInfoView view = new LogisticsInfoView(ESLogisticsAct.this);
						view.setContent(array.getJSONObject(i).getString("context"));
						view.setDate(array.getJSONObject(i).getString("time"));
						// Rows keep the array's order, so the first entry the server returns sits
						// at the top and is the only highlighted one.
						if(i == 0){
							view.setHighlight(true);
						}else{
							view.setHighlight(false);
						}
						mInfoLayout.addView(view);
					}
				}
			}
		});
	}
	
	private void initView(){
		mOrderIdText.setText(mOrderId);
		mExprCompany.setText(mExpressCompany);
		mLogisticsIdText.setText(mExpressNum);
	}
	
	
}
