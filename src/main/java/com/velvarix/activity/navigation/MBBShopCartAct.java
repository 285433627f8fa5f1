/*
 * Shows the shopping cart web page in a WebView and keeps it in step with the login state.
 * onCreate sets up the WebView, lets initData choose the URL, registers with the user cache as an
 * observer and then loads the page. The URL is built from the logged-in user's number, client
 * version and token, or taken from an http/https "url" extra. Each user-cache notification calls
 * refresh, which rebuilds the URL and reloads the page with its history cleared. onPause asks the
 * server for the cart total, stores it and broadcasts that it changed.
 */
package com.velvarix.activity.navigation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.A.Model.net.MYunUserDataCache;
import com.A.Model.net.OKHttpUtil;
import com.A.Model.user.UserModel;
import com.A.WebViewBridgeUtil.WebJumpRule;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.SystemConstant;
import com.velvarix.tools.Tools;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.observer.IObserver;
import com.garnoren.common.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * WebView可用作购物车。当用户登陆以后与未登录时，购物车内容会发生变化 目前通过登陆时刷新网页的方式实现这个功能。这样会导致一些小的问题
 */
public class MBBShopCartAct extends BaseActivity implements IWXAPIEventHandler,
		IObserver<UserModel> {
	private static final String TAG = "MBBShopCartAct";

	/**
	 * Default cart URL with no user parameters; it stays in use when not logged in, or when the
	 * extras give neither a web URL nor a handled add action.
	 */
	private String url = "http://" + OKHttpUtil.serverHost() + "/Shoppings/shopping-cart?";

	/**
	 * Set by refresh and used once by onPageFinished, so going back after a refresh cannot reach
	 * pages loaded before it.
	 */
	private boolean clearHistoryOnFinish;

	/* 用户操作控件模块 */
	@ViewInject(id = R.id.title)
	TextView title;
	/**
	 * afinal binds the click to the method named onBack, so renaming that method breaks the back
	 * button.
	 */
	@ViewInject(click = "onBack", id = R.id.back)
	ImageView back;
	@ViewInject(id = com.garnoren.common.R.id.webview)
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_mbb_shopcart);

		MBBNewUserDataCache.getInstance().init1();

		back.setVisibility(View.VISIBLE);
		initWebView();
		// 初始化数据
		initData();

		MBBNewUserDataCache.getInstance().attach(this);
		// Loads whatever url initData settled on; in the add-to-cart case this is the default URL,
		// and the callback's refresh loads the cart again.
		webView.loadUrl(url);
	}

	/**
	 * 当传入的bundle为空时，判断是否为登陆状态，非登陆状态采用http获取数据的方式
	 */
	private void initData() {

		Bundle extras = getIntent().getExtras();
		MBBLog.i(this, "init data from bundle , data=" + Tools.getInstance().printBundle(extras) );
		
		if (extras == null) {
			// Login needs both a user model and a token; if either is null the default URL is
			// kept.
			if ((MBBNewUserDataCache.getInstance().getUserModel()) != null
					&& (MYunUserDataCache.getInstance().getToken()) != null) {
				// 已登陆状态
				url = "http://" + OKHttpUtil.serverHost() + "/Shoppings/shopping-cart?"
						+ "cid="
						+ MBBNewUserDataCache.getInstance().getUserModel()
								.getSysNo() + "&source=app" + "&ver="
						+ SystemConstant.getClientVerName() + "&token="
						+ MYunUserDataCache.getInstance().getToken();
			}

		} else {
			// FIXME if need add other arguments to url once use bundle
			String extraUrl = getIntent().getStringExtra("url");
			if (isWebUrl(extraUrl)) {
				url = extraUrl;
			} else if ("add".equals(getIntent().getStringExtra("action")) && getIntent().getStringExtra("sku") != null && isLogin(null)) {
				// AddCartBridge: the sku goes into the cart, then the cart shows
				MYunApi.addToCart(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(),
						Integer.parseInt(getIntent().getStringExtra("sku")), 1, getTag(), new MYunRequestCallback<String>() {
							@Override
							public void onSuccess(String result) {
								// refresh rebuilds the URL and reloads it, so the cart shows the
								// added item.
								refresh();
							}

							@Override
							public void onFailure(String errMsg) {
								ToastUtil.getInstance().showShortToast(AppContext.getInstance(), errMsg);
								// Reloads even on failure so the page still shows the current cart
								// after the toast.
								refresh();
							}
						});
			}
		}
	}

	private static boolean isWebUrl(String u) {
		if (u == null) {
			return false;
		}
		String scheme = Uri.parse(u).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.requestFocus();
		WebSettings webSetting = webView.getSettings();
		webSetting.setAllowFileAccess(true); // 设置可以访问文件
		webSetting.setJavaScriptEnabled(true); // 设置支持javascript脚本
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setAppCacheEnabled(true);
		// 8 * 1024 * 1024 = 8388608 bytes, an 8 MiB cap on the app cache.
		webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the loading view at 90 or more, so a page that reports 90 but never 100
				// still clears it.
				if (newProgress >= 90) {
					hideLoading();
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 不记录查询参数，其中含有token
				int queryStart = url.indexOf('?');
				MBBLog.d(TAG, " --> url = " + (queryStart >= 0 ? url.substring(0, queryStart) : url));
				
				// Order matters: "shopping-cart-settlement" also contains "shopping-cart", so
				// settlement must be tested before the plain cart.
				if(url.contains("customer-address-list")){
					title.setText("地址列表");
				}else if(url.contains("customer-address-edit")){
					title.setText("编辑地址");
				}else if(url.contains("shopping-cart-settlement")){
					title.setText("结算中心");
				}else if(url.contains("shopping-cart")){
					title.setText("购物车");
				}else{
					title.setText("购物车");
				}
				// The flag is reset first, so only the load that refresh started clears history
				// and later pages keep theirs.
				if (clearHistoryOnFinish) {
					clearHistoryOnFinish = false;
					view.clearHistory();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returning true stops the WebView from loading the URL itself; this code
				// loads it only when JumpRule1 returns true.
				if (WebJumpRule.JumpRule1(url, MBBShopCartAct.this, webView,
						getTag())) {
					showLoading();
					webView.loadUrl(url);
				}
				return true;
			}
		});
	}

	/**
	 * ---------------------------上面是用于网页显示时用到的方法
	 */

	/**
	 * ----------------------------下方对于支付时使用到的方法------------
	 */

	/**
	 * 当第三方断的传入消息  
	 * @param req
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * 当第三方APP调用之后的返回值，用以判断状态
	 * @param resp
	 */
	@Override
	public void onResp(BaseResp resp) {
		// Only logs the result and, for type 5, shows a toast; nothing else changes state.
		MBBLog.d(this, "onPayFinish, errCode = " + resp.errCode);
		MBBLog.d(this, "onPayFinish, errStr = " + resp.errStr
				);
		// 5: 微信支付的返回类型
		if(resp.getType() == 5){
			AppContext.getInstance().showShortToast("COMMAND_PAY_BY_WX") ;
		} 
	}

	/**
	 * -----------------------------网络请求处理模块-------------------------------
	 */

	@Override
	protected void onPause() {
		// 用来告诉购物车目前的状态
		if (MBBNewUserDataCache.getInstance().getUserModel() != null) {
			// Runs only with a user model; the total is saved as "carCount" in the user
			// preferences, then "mbb.cartCount" is broadcast so listeners read it.
			MYunApi.getCartTotal(MBBNewUserDataCache.getInstance().getUserModel()
					.getSysNo(), getTag(), new MYunRequestCallback<Integer>() {
				@Override
				public void onSuccess(Integer result) {
					SharedPreferencesUtil
							.getInstance()
							.getUserSP()
							.edit()
							.putInt("carCount",
									result).commit();
					AppContext.getInstance().getLocalBroadcastManager()
							.sendBroadcast(new Intent("mbb.cartCount"));
				}

				@Override
				public void onFailure(String errMsg) {
					ToastUtil.getInstance().showShortToast(AppContext.getInstance(),
							errMsg);
				}
			});
		}
		// Sent on every pause, logged in or not.
		AppContext.getInstance().getLocalBroadcastManager()
				.sendBroadcast(new Intent("mbb.order"));
		super.onPause();
	}
	
	/**
	 * -----------------------网页使用的方法---------------------------------
	 */
	/**
	 * 刷新页面
	 */
	public void refresh() {
		// Same login test and URL as initData; when not logged in, the current url is reloaded
		// unchanged.
		if ((MBBNewUserDataCache.getInstance().getUserModel()) != null
				&& (MYunUserDataCache.getInstance().getToken()) != null) {
			// 已登陆状态
			url = "http://" + OKHttpUtil.serverHost() + "/Shoppings/shopping-cart?"
					+ "cid="
					+ MBBNewUserDataCache.getInstance().getUserModel()
							.getSysNo() + "&source=app" + "&ver="
					+ SystemConstant.getClientVerName() + "&token="
					+ MYunUserDataCache.getInstance().getToken();
		}
		clearHistoryOnFinish = true;
		webView.loadUrl(url);
	}

	/**
	 * 返回上一页
	 */
	public void onBack(View v){
		// Walks back through the WebView history first; right after a refresh the history is
		// empty, so back closes the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	public void update(UserModel t) {
		// Each user-cache notification reloads the page through refresh.
		refresh();
	}

	@Override
	public void onDestroy() {
		// Pairs with attach in onCreate, so the cache stops calling update once the activity is
		// destroyed.
		MBBNewUserDataCache.getInstance().detach(this);
		super.onDestroy();
	}

}
