/*
 * Builds a grid of image buttons, inflating a layout and then letting the afinal annotation
 * injector bind each field and its click handler by method name. The handlers open screens through
 * MBBActDispatcher. A shared-preference flag decides whether the red tag over the shop button
 * stays visible. The flag is read off the main thread at startup and written when the shop is
 * opened.
 */
package com.velvarix.wm.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.wm.utils.WMSpUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class WMIndexButtonLayout extends LinearLayout{
	
	/**
	 * The click attribute names a public method of this class that the injector calls by name, so
	 * renaming a handler without changing its annotation breaks that click.
	 */
	@ViewInject(id = R.id.wm_history, click = "onNoticeHistory")
	private ImageView noticeHistory;
	// 我的收益
	@ViewInject(id = R.id.wm_myincome, click = "onMyEarnings")
	private ImageView myEarnings;
	// 我的店铺
	@ViewInject(id = R.id.wm_myshop, click = "onShop")
	private ImageView myShop;
	@ViewInject(id = R.id.wm_newIcon, click = "onNewIcon")
	private ImageView newIcon;
	
	/**
	 * Bound to the same view id as newIcon, so both fields refer to one view: newIcon carries the
	 * click and newTag is used to toggle visibility.
	 */
	@ViewInject(id = R.id.wm_newIcon)
	private ImageView newTag;
	
	@ViewInject(id = R.id.wm_promotion, click = "onMakeMoney")
	private ImageView makeMoney;
	// 任务中心
	@ViewInject(id = R.id.wm_taskcenter, click = "onMissionCenter")
	private ImageView missionCenter;
	// 订单详情
	@ViewInject(id = R.id.wm_orderdetail, click = "onOrderList")
	private ImageView orderList;
	// 帮助中心
	@ViewInject(id = R.id.wm_helpcenter, click = "onHelp")
	private ImageView helpCenter;
	// 联系客服
	@ViewInject(id = R.id.wm_contactservice, click = "onService")
	private ImageView service;

	
	public WMIndexButtonLayout(Context context) {
		super(context);
		init(context);
	}

	public WMIndexButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.wm_layout_index_button, this);
		// Injection must come after inflation, because the ids are looked up among the children
		// that were just inflated.
		FinalActivity.initInjectedView(this, this);
		
		// The flag is read in the background and applied in onPostExecute on the main thread, so
		// the tag shows until the shop has been opened once.
		new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) {
				return WMSpUtil.getIntance().getBoolean(WMSpUtil.KEY_IS_MY_SHOP_SHOWED);
			}
			
			@Override
			protected void onPostExecute(Boolean isMyShopShowed) {
				newTag.setVisibility(isMyShopShowed ? View.INVISIBLE : View.VISIBLE);
			}
			
		}.execute();
	}
	
	public void onMakeMoney(View v){
		MBBActDispatcher.goWMShareMakeMoneyAct(null);
	}
	
	public void onMissionCenter(View v){
		MBBActDispatcher.goWMMissionCenterAct(null, new Intent());
	}
	
	public void onNoticeHistory(View v){
		MBBActDispatcher.goWMNoticeListAct(null, new Intent());
	}
	
	public void onMyEarnings(View v){
		MBBActDispatcher.goWMMyEarningsAct(null, new Intent());
	}
	
	
	public void onOrderList(View v){
		MBBActDispatcher.goWMOrderListAct(null, new Intent());
	}
	
	public void onService(View v){
		MBBActDispatcher.goOnlineServiceAct(null, new Intent());
	}
	
	public void onShop(View v) {//我的店铺
		// The flag is written on a worker thread, but the tag is hidden at once instead of waiting
		// for the write to finish.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				WMSpUtil.getIntance().put(WMSpUtil.KEY_IS_MY_SHOP_SHOWED, true);
			}
		}).start();
	
		newTag.setVisibility(View.INVISIBLE);//隐藏红点
		MBBActDispatcher.goWMShopTempListAct(getContext());
	}

	/**
	 * Tapping the red tag does exactly what tapping the shop button does.
	 */
	public void onNewIcon(View v) {//店铺上的红点
		onShop(v);
	}

	public void onHelp(View v){
		MBBActDispatcher.goMBBActivityAct(AppContext.getInstance(), "http://m.bagshop.example/a-bdr_helpcenter.html", null);
	}
	
}
