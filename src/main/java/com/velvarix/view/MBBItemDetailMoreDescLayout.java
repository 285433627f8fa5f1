/*
 * Displays HTML text in a zoomable pull-to-refresh web view. loadData remembers the text in itemId
 * and renders it; a pull renders the remembered text again, or just ends the refresh when nothing
 * has been loaded yet. Wide viewport with overview mode scales the page to fit the screen width.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

public class MBBItemDetailMoreDescLayout extends RelativeLayout{

	private PullToRefreshWebView pullToRefreshWebView;
	private ProgressBar loading;
	private String itemId;
	
	public MBBItemDetailMoreDescLayout(Context context) {
		super(context);
		init(context);
	}

	public MBBItemDetailMoreDescLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBItemDetailMoreDescLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		inflate(context, R.layout.layout_mbb_item_detail_more_desc, this);
		pullToRefreshWebView = (PullToRefreshWebView) findViewById(com.garnoren.common.R.id.webview);
		loading = (ProgressBar) findViewById(com.garnoren.common.R.id.loading);
		loading.setVisibility(View.GONE);
		
		pullToRefreshWebView.getRefreshableView().getSettings().setSupportZoom(true);
		pullToRefreshWebView.getRefreshableView().getSettings().setBuiltInZoomControls(true);
		
		pullToRefreshWebView.getRefreshableView().getSettings().setUseWideViewPort(true);
		pullToRefreshWebView.getRefreshableView().getSettings().setLoadWithOverviewMode(true);
		
		pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				if(StringUtil.isEmpty(itemId)){
					pullToRefreshWebView.onRefreshComplete();
					return;
				}
		        // webview从新加载
				loadData(itemId);
			}
		});
	}
	
	/**
	 * The field keeps the text from before the substitution, so a refresh applies the replacement
	 * to the unmodified text and each ".jpg" receives the fixed suffix only once.
	 */
	public void loadData(String itemId){
		this.itemId = itemId;
		
		itemId = itemId.replace(".jpg", ".jpg@!detail790");
		
		// Ends any running pull-to-refresh before rendering, which also stops the indicator when
		// this runs from onRefresh.
		pullToRefreshWebView.onRefreshComplete();
		pullToRefreshWebView.getRefreshableView().loadDataWithBaseURL(null, itemId, "text/html", "utf-8", null);
	}

}
