/*
 * Shows a payment web page for an order passed in the intent, then handles the page's return link,
 * title and share data. initData parses the "obj" extra into an OrderModel, asks MYunApi.payCmbH5
 * for a page URL, keeps it in url and loads it. After each page finishes loading, injected
 * JavaScript calls back into InJavaScriptLocalObj, registered as android_obj. Those callbacks
 * store title and share fields and post to handler, which updates the title bar and share button
 * on the main thread. Loading a URL containing "/cmbpay/returnback" broadcasts "mbb.order" and
 * closes the screen.
 */
package com.velvarix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cmb.pb.util.CMBKeyboardFunc;

import com.A.Model.addorder.OrderModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.ShareUtil;
import com.velvarix.wm.utils.UIHelper;
import com.velvarix.wm.utils.WMConstant;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class MBBActivityAct2 extends BaseActivity {
	private static final String TAG = "MBBActivityAct";

	public static final String INTENT_EXTRA_KEY_URL = "url";
	public static final String INTENT_EXTRA_KEY_TITLE = "title";

	@ViewInject(id = R.id.pull_refresh_webview)
	private WebView webView;// 网页视图
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(click = "onBack", id = R.id.back)
	ImageView back;
	@ViewInject(click = "onShare", id = R.id.share)
	TextView share;

	protected String titleStr;
	protected String content;
	protected String url;
	protected String imageUrl = WMConstant.WMShare.INDEX_SHARE_IMG_URL;
	// 分享相关变量
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl = WMConstant.WMShare.INDEX_SHARE_IMG_URL;
	private String shareLinkUrl;
	private String titleNative; // 本地（客户端）提供的标题
	/**
	 * Taken from the page's title element with a fixed text removed; shown only when titleNative
	 * is empty, and also the first fallback for the share title.
	 */
	private String titleHtml; // Html提供的标题，且优先级低

	/**
	 * Message codes for handler; setPullToRefresh posts code 0 or 1 depending on the page's
	 * answer.
	 */
	private final int ENABLE_PULL_TO_REFRESH = 0;
	private final int DISABLE_PULL_TO_REFRESH = 1;
	private final int UPDATE_TITLE_AND_SHARE_BTN = 2;
	private OrderModel orderDetailBean;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENABLE_PULL_TO_REFRESH:
				break;
			case DISABLE_PULL_TO_REFRESH:
				break;
			case UPDATE_TITLE_AND_SHARE_BTN:
				updatePageTitle();
				updateShareContentAndShareBtn();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initPage runs before initData so the WebView has its clients and bridge installed before
		// initData reads its user agent and loads a page into it.
		View view = View.inflate(this, R.layout.act_mbb_activity_cmb, null);
		setContentView(view);
		initPage();
		initListeners();
		initData();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initPage() {

		try {
			// Exceptions from cookie setup are swallowed so the rest of the WebView setup still
			// runs.
			CookieSyncManager.createInstance(getApplicationContext());
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {

		}

		WebSettings webSetting = webView.getSettings();
		// 是否支持JavaScript
		webSetting.setJavaScriptEnabled(true);

		// 是否支持手势放大缩小
		webSetting.setSupportZoom(true);
		// 支持viewport宽视口
		webSetting.setUseWideViewPort(true);

		// 此方法可以设置缩放至适合屏幕大小，即WebView显示的宽度为100%的宽度。
		webSetting.setLoadWithOverviewMode(true);

		// 网页布局算法
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 设置字体编码为GB2312，防止中文乱码
		webSetting.setDefaultTextEncodingName("GB2312");
		// 设置WebView的App缓存
		webSetting.setAppCacheEnabled(true);
		// 是否支持访问文件
		webSetting.setAllowFileAccess(true);

		// 开启DOM storage API功能
		webSetting.setDomStorageEnabled(true);
		// 开启database storage API功能
		webSetting.setDatabaseEnabled(true);

		// 关闭内置缩放控件
		webSetting.setBuiltInZoomControls(false);
		// 保存表单数据
		webSetting.setSaveFormData(false);
		// 密码不保存
		webSetting.setSavePassword(false);
		// 关闭zoom控制
		webSetting.setSupportZoom(false);

		// 缓存方式
		webSetting.setCacheMode(webSetting.LOAD_DEFAULT);
		// 滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// The name "android_obj" must match the object name used in the javascript: URLs run in
		// onPageFinished.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "android_obj");

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The loading indicator goes away once progress reaches 30 of 100, not at
				// completion; for example 29 keeps it and 30 hides it, and every later update
				// calls hideLoading again.
				if (progress >= 30) {
					hideLoading();
				}
				super.onProgressChanged(view, progress);
			}

			@Override
			public void onReachedMaxAppCacheSize(long RequiredStorage,
					long quota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the requested size, so a request for 5 MB gets a quota of 10 MB.
				quotaUpdater.updateQuota(2 * RequiredStorage);
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after finish stops the WebView from loading the return URL
				// itself.
				if (url.contains("/cmbpay/returnback")) {
					AppContext.getInstance().getLocalBroadcastManager()
							.sendBroadcast(new Intent("mbb.order"));
					finish();
				} else {
					// Any other URL is offered to CMBKeyboardFunc first. If it reports the URL as
					// handled, true is returned; otherwise the default WebViewClient decision
					// applies.
					CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(
							MBBActivityAct2.this);
					if (kbFunc.HandleUrlCall(webView, url)) {

					} else {
						return super.shouldOverrideUrlLoading(view, url);
					}
				}

				return true;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				MBBLog.d(TAG, "onPageFinished");
				// Each javascript: URL runs in the loaded page and calls a bridge method.
				// _shareContent and _isPullToRefresh must be defined by the page, otherwise that
				// script fails and its bridge method is not called.
				view.loadUrl("javascript:android_obj.getTitle(document.getElementsByTagName('title')[0].innerHTML)");

				// 从HTML中取分享内容
				view.loadUrl("javascript:android_obj.updateShareContent(_shareContent())");

				// 从HTML中取下拉刷新开关状态
				view.loadUrl("javascript:android_obj.setPullToRefresh(_isPullToRefresh())");
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * Fills empty share fields from fallbacks and shows the button only when all four are
	 * non-empty. Fallbacks stick once set: if the page gives no title parameter and the title
	 * "Pay", then shareTitle and shareContent become "Pay" and the link becomes url. A later
	 * titleHtml then does not replace them.
	 */
	private void updateShareContentAndShareBtn() {
		if (StringUtil.isEmpty(shareTitle)) {
			shareTitle = titleHtml;
		}

		if (StringUtil.isEmpty(shareContent)) {
			shareContent = shareTitle;
		}

		if (StringUtil.isEmpty(shareLinkUrl)) {
			shareLinkUrl = url;
		}

		if (StringUtil.isEmpty(shareTitle) || StringUtil.isEmpty(shareContent)
				|| StringUtil.isEmpty(shareImageUrl)
				|| StringUtil.isEmpty(shareLinkUrl)) {
			share.setVisibility(View.INVISIBLE);
		} else {
			share.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A title supplied by the app takes priority over the page's own title.
	 */
	private void updatePageTitle() {
		MBBLog.d(TAG, "[updatePageTitle] titleNative: " + titleNative);
		MBBLog.d(TAG, "[updatePageTitle] titleHtml: " + titleHtml);
		if (!StringUtil.isEmpty(titleNative)) {
			title.setText(titleNative);
		} else if (!StringUtil.isEmpty(titleHtml)) {
			title.setText(titleHtml);
		} else {
			// 如果都为空，则不显示标题
			title.setText("");
		}
	}

	/**
	 * Walks back through WebView history first. When there is none and MBBMainAct reports no
	 * instance, the main screen is started before this one finishes.
	 */
	public void onBack(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (MBBMainAct.getInstance() == null) {
				startActivity(new Intent(MBBActivityAct2.this,
						MBBMainAct.class));
			}
			finish();
		}
	}

	public void onShare(View v) {

		// Passes the current share fields and the fixed source label "activity".
		ShareUtil.getInstance().shareAndNotify(this, shareTitle, shareContent,
				shareImageUrl, shareLinkUrl, "activity");
	}

	private void initListeners() {

	}

	private void initData() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			orderDetailBean = JsonHelp.json2Bean(intent.getExtras().getString(
					"obj"), OrderModel.class);
			// Sends the order number, the total and the WebView's own user agent string, then
			// loads the returned URL into the page.
			MYunApi.payCmbH5(orderDetailBean.getSysNo(),
					orderDetailBean.getTotalAmount(), webView.getSettings()
							.getUserAgentString(), "",
					new MYunRequestCallback<String>() {

						@Override
						public void onSuccess(String result) {
							// Kept so updateShareContentAndShareBtn can fall back to it as the
							// share link.
							url = result;
							webView.loadUrl(result);
						}

						@Override
						public void onFailure(String result) {
							UIHelper.ToastMessage(AppContext.getInstance(),
									result);
						}
					});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MBBLog.i(this, String.format(
				"onActivityResult,requestCode=%s,resultCode=%s,", requestCode,
				resultCode));

		// Result code 0x11 (17) runs initData again, which requests a fresh page URL and reloads
		// it; requestCode is not checked.
		if (resultCode == 0x11) {
			initData();
		}
	}

	/**
	 * 处理回退事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, using the same history-then-finish logic as
		// onBack.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			if (webView.canGoBack()) {
				webView.goBack();

			} else {
				if (MBBMainAct.getInstance() == null) {
					startActivity(new Intent(MBBActivityAct2.this,
							MBBMainAct.class));
				}
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Methods called from page JavaScript off the main thread; they only write fields and post
	 * UPDATE_TITLE_AND_SHARE_BTN or a refresh code to handler.
	 */
	final class InJavaScriptLocalObj {

		@JavascriptInterface
		public void updateShareContent(String html) {
			MBBLog.d(TAG, "[updateShareContent] html = " + html);
			if (html != null) {
				try {
					// Only the "title" query parameter is read; "share?title=Sale&x=1" sets
					// shareTitle to "Sale". Uri.getQueryParameter throws for an opaque URI such as
					// "mailto:x", and the catch below logs it.
					Uri uri = Uri.parse(html);

					if (!StringUtil.isEmpty(uri.getQueryParameter("title"))) {
						shareTitle = uri.getQueryParameter("title");
					}
					// Posted even when no title was found, so the share fallbacks and button
					// visibility are still recomputed.
					handler.sendMessage(handler
							.obtainMessage(UPDATE_TITLE_AND_SHARE_BTN));
				} catch (Exception e) {
					MBBLog.e(this, e.getMessage());
				}
			}
		}

		@JavascriptInterface
		public void setPullToRefresh(boolean isPullToRefresh) {
			handler.sendMessage(handler
					.obtainMessage(isPullToRefresh ? ENABLE_PULL_TO_REFRESH
							: DISABLE_PULL_TO_REFRESH));
		}

		@JavascriptInterface
		public void getTitle(String title) {
			MBBLog.d(TAG, "[getTitle] title = " + title);
			if (!StringUtil.isEmpty(title)) {
				// Removes a fixed text from the page title before storing it; an empty or null
				// title leaves titleHtml unchanged.
				titleHtml = title.replace(
						"\u793a\u4f8b\u5546\u57ce\u89e6\u5c4f\u7248", "");
				handler.sendMessage(handler
						.obtainMessage(UPDATE_TITLE_AND_SHARE_BTN));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
