/*
 * Shows a shopping-cart web page in a plain WebView and keeps the native heading and an
 * edit/cancel toggle in step with the page's hash section. onCreate installs the clients, then
 * initData wires the toggle, and refresh loads the starting cart address with the shared headers.
 * The toggle switches between the cart's sheet and sheet/edit addresses. onPageFinished sets the
 * heading and the toggle label from whichever section finished loading. Back handling leaves the
 * activity from any sheet page instead of stepping through its history.
 */
package com.velvarix.oneyuan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.oneyuan.util.OYWebViewHelp;
import com.velvarix.tools.WebViewBridgeUtil;
import com.velvarix.tools.WebViewUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class CarWebViewAct extends BaseActivity {
	@ViewInject(id = R.id.wv_car)
	WebView webView;

	@ViewInject(id = R.id.title)
	TextView tv_title;

	@ViewInject(id = R.id.edit)
	TextView edit;

	/**
	 * Starting address. Its #sheet section is what back, onKeyDown and onPageFinished treat as the
	 * cart's top level.
	 */
	private String url = "http://m.shop.example/yy/cart.html#sheet";

	@ViewInject(id = R.id.back, click = "back")
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_oy_carwebview);

		initWebView();
		initData();
	}

	/**
	 * 重写back事件，防止webView后退问题
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Any URL containing #sheet, including #sheet/edit, leaves the activity, so edit-mode
		// toggles left in the history are not walked back one by one.
		if (webView.canGoBack()) {
			if (webView.getUrl().contains("#sheet")) {
				super.back(view);
			} else {
				webView.goBack();
			}
		} else {
			super.back(view);
		}
	}

	// 初始化WEBVIEW
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		back.setVisibility(View.VISIBLE);
		webView.requestFocus();
		WebSettings webSetting = webView.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
		webView.setScrollBarStyle(0);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the spinner is cleared at 90%, since this WebView has no refresh indicator.
				if (newProgress >= 90) {
					hideLoading();
				}
				super.onProgressChanged(view, newProgress);
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				new AlertDialog.Builder(CarWebViewAct.this).setTitle("提示消息")
						.setMessage(message).setPositiveButton("确定", null)
						.show();
				// The dialog is native, so the JS result is cancelled and true keeps the WebView
				// from showing its own.
				result.cancel();
				return true;
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Same link filter as BaseWebViewAct: a link is loaded here only when both checks
				// return true, and true is always returned.
				boolean result1 = OYWebViewHelp.checkUrlForWebView(url, view, CarWebViewAct.this);
				if (result1) {

					boolean result = WebViewBridgeUtil.invokeViewBridge(url,
							CarWebViewAct.this);
					if (result) {
						showLoading();
						webView.loadUrl(url, WebViewUtil.getInstance()
								.getWebViewHeader());
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Checks run in order, so #sheet/edit is caught by the #sheet branch. A URL
				// matching none of them keeps the previous heading and toggle state.
				if (url.contains("#sheet")) {
					tv_title.setText("心愿清单");
					edit.setVisibility(View.VISIBLE);
					// The label names the next action: cancel while in edit mode, edit otherwise.
					if (url.contains("#sheet/edit")) {
						edit.setText("取消");
					} else {
						edit.setText("编辑");
					}
				} else if (url.contains("#checkout")) {
					tv_title.setText("结算中心");
					edit.setVisibility(View.GONE);
				} else if (url.contains("#address")) {
					tv_title.setText("地址列表");
					edit.setVisibility(View.GONE);
				} else if (url.contains("#coupon")) {
					tv_title.setText("优惠券");
					edit.setVisibility(View.GONE);
				} else if (url.contains("#gift")) {
					tv_title.setText("礼品券");
					edit.setVisibility(View.GONE);
				} else if (url.contains("submit.html")) {
					tv_title.setText("支付结果");
					edit.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}
		});
	}

	// 初始化数据
	private void initData() {
		back.setVisibility(View.VISIBLE);
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label drives the toggle. It is flipped before the matching address loads,
				// and onPageFinished sets it again once that page finishes.
				if (edit.getText().equals("编辑")) {
					edit.setText("取消");
					webView.loadUrl("http://m.shop.example/yy/cart.html#sheet/edit", WebViewUtil.getInstance().getWebViewHeader());
				} else {
					edit.setText("编辑");
					webView.loadUrl("http://m.shop.example/yy/cart.html#sheet", WebViewUtil.getInstance().getWebViewHeader());
				}
			}
		});
		refresh();
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		showLoading();
		webView.loadUrl(url, WebViewUtil.getInstance().getWebViewHeader());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean end = false;
		// Same rule as back(): from a #sheet page the key is passed on to the activity; elsewhere
		// it steps back in the history.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			if (webView.getUrl().contains("#sheet")) {
				end = super.onKeyDown(keyCode, event);
			} else {
				webView.goBack();
			}
		} else {
			end = super.onKeyDown(keyCode, event);
		}
		return end;
	}

}
