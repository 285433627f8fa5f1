/*
 * Hosts a pull-to-refresh WebView page whose URL and optional title come from the launching
 * intent, appends login parameters to that URL, and receives the title, share title and refresh
 * preference from the page through a JavaScript bridge. initData validates the URL and asks
 * WebViewBridgeUtil.invokeViewBridge whether to show it. It then sets the isZuHe flag for URLs
 * containing group and loads the page; the flag steers shouldOverrideUrlLoading toward the shop
 * cart screen. Bridge callbacks post to a main-thread handler that applies the refresh mode, title
 * and share-button changes. A pull-to-refresh reruns initData, and back always closes the screen.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.A.Model.net.MYunUserDataCache;
import com.A.WebViewBridgeUtil.WebJumpRule;
import com.A.cache.MBBNewUserDataCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.ShareUtil;
import com.velvarix.tools.WebViewBridgeUtil;
import com.velvarix.tools.WebViewUtil;
import com.velvarix.wm.utils.WMConstant;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

import org.apache.commons.validator.routines.UrlValidator;

/**
 * 
 * <p>Description:活动页面</p>
 * 
 */
public class MBBActivityAct1 extends BaseActivity {
	private static final String TAG = "MBBActivityAct";
	
	protected String titleStr;
	protected String content;
	protected String imageUrl = WMConstant.WMShare.INDEX_SHARE_IMG_URL;
	protected String url;

	/**
	 * Intent extra keys read by initData: the page URL, and a title that overrides the page's own
	 * title element.
	 */
	public static final String INTENT_EXTRA_KEY_URL = "url";
	public static final String INTENT_EXTRA_KEY_TITLE = "title";

	@ViewInject(id = R.id.pull_refresh_webview)
	PullToRefreshWebView pullRefreshWebview;
	private WebView webView;
	@ViewInject(id = R.id.title)
	TextView title;// 网页的标题.
	@ViewInject(id = R.id.share,click="onShare")
	TextView share;// 分享
	@ViewInject(id = R.id.back,click="onBack")
	ImageView back;// 后退
	
	/**
	 * Share fields start empty, except the image, which has a default. The page fills them through
	 * updateShareContent, and updateShareContentAndShareBtn fills only the ones still empty.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl = WMConstant.WMShare.INDEX_SHARE_IMG_URL;
	private String shareLinkUrl;//分享链接
	
	/**
	 * titleHtml comes from the page through getTitle; titleNative comes from the intent and takes
	 * priority in updatePageTitle.
	 */
	private String titleHtml;
	private String titleNative;
	

	// Handler中要处理的消息
	private final int ENABLE_PULL_TO_REFRESH = 0;
	private final int DISABLE_PULL_TO_REFRESH = 1;
	private final int UPDATE_TITLE_AND_SHARE_BTN = 2;

	/**
	 * JavascriptInterface methods run on a WebView background thread, so they only post these
	 * what-codes. This handler, created on the main thread during activity construction, performs
	 * the view changes.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENABLE_PULL_TO_REFRESH:
				pullRefreshWebview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				break;
			case DISABLE_PULL_TO_REFRESH:
				pullRefreshWebview.setMode(PullToRefreshBase.Mode.DISABLED);
				break;
			case UPDATE_TITLE_AND_SHARE_BTN:
				// 更新标题
				updatePageTitle();
				// 更新分享内容及分享按钮
				updateShareContentAndShareBtn();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=View.inflate(this, R.layout.act_mbb_activity, null);
		setContentView(view);
		
		// initPage must run before initData, because initData calls loadUrl on the webView field
		// that initPage assigns.
		initPage();
		// 设置事件监听
		initListeners();
		// 如果需要显示详情页面，那么显示
		initData();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initPage() {
		webView = pullRefreshWebview.getRefreshableView();
	
		WebSettings webSetting = webView.getSettings();
		webSetting.setAllowFileAccess(true);// 允许加载本地文件
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);// 开启localStorage支持
		webSetting.setDatabaseEnabled(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setBuiltInZoomControls(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// 设置javascript调用android的方法
		webView.addJavascriptInterface(new InJavaScriptLocalObj(),
				"android_obj");

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The loading UI is dismissed once progress reaches 30 percent, and also ends a
				// refresh that initData started.
				if (newProgress >= 30) {
					hideLoading();
					pullRefreshWebview.onRefreshComplete();
				}

				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded,
					long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants double the requested space, e.g. 4 MB needed yields a new quota of 8 MB.
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
		});

		// 设置要监听webView的状态信息
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The final return true means the WebView never loads a clicked link itself. Once
				// isZuHe is set, each link goes to MBBActDispatcher.goMBBShopCartAct with the URL
				// in the url extra when isLogin(null) returns true; otherwise it goes nowhere.
				if(isZuHe){
					if (isLogin(null)) {
						Intent intent = new Intent();
						intent.putExtra("url", url);
						MBBActDispatcher.goMBBShopCartAct(MBBActivityAct1.this, intent);
					}
				}else if(url.contains("login")){
					if(!isLogin(null)) {
						WebJumpRule.JumpRule(url, MBBActivityAct1.this, webView);
					}
				}else {
					WebJumpRule.JumpRule(url, MBBActivityAct1.this, webView);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				MBBLog.d(TAG, "onPageFinished");
				// Each javascript: URL calls back into InJavaScriptLocalObj as android_obj. The
				// last two need page-defined _shareContent and _isPullToRefresh; if one is
				// missing, that script throws and its bridge method is not called.
				view.loadUrl("javascript:android_obj.getTitle(document.getElementsByTagName('title')[0].innerHTML)");
				// 调用js接口获取自定分享内容
				view.loadUrl("javascript:android_obj.updateShareContent(_shareContent())");
				// 调用js接口判断是否开启下拉刷新功能
				view.loadUrl("javascript:android_obj.setPullToRefresh(_isPullToRefresh())");
				super.onPageFinished(view, url);
			}
		});

	}
	
	//用于更新分享内容以及分享按钮
	private void updateShareContentAndShareBtn() {
		// Fallback chain: an empty share title takes the page title, empty content takes the share
		// title, and an empty link takes url. For example, a page titled Sale with no share data
		// ends with title and content both Sale.
		if (StringUtil.isEmpty(shareTitle)) {
			shareTitle = titleHtml;
		}

		if (StringUtil.isEmpty(shareContent)) {
			shareContent = shareTitle;
		}

		if (StringUtil.isEmpty(shareLinkUrl)) {
			shareLinkUrl = url;
		}
		// 根据分享文本、图片、链接决定是否显示分享按钮
		if (!StringUtil.isEmpty(shareTitle)
				&& !StringUtil.isEmpty(shareContent)
				&& !StringUtil.isEmpty(shareImageUrl)
				&& !StringUtil.isEmpty(shareLinkUrl)) {
			share.setVisibility(View.VISIBLE);
		} else {
			share.setVisibility(View.INVISIBLE);
		}
	}
	
	// 更新导航标题
	private void updatePageTitle() {
		MBBLog.d(TAG, "[updatePageTitle] titleNative: " + titleNative);
		MBBLog.d(TAG, "[updatePageTitle] titleHtml: " + titleHtml);

		// The intent title wins over the page title; with neither, the title text is cleared.
		if (!StringUtil.isEmpty(titleNative)) {
			title.setText(titleNative);
		} else if (!StringUtil.isEmpty(titleHtml)) {
			title.setText(titleHtml);
		} else {
			title.setText("");
		}
	}
	
	
	/**
	 * Ignores WebView history and always closes, first starting MBBMainAct when its getInstance()
	 * returns null so closing lands on it.
	 */
	public void onBack(View v) {
		if (MBBMainAct.getInstance() == null) {
			startActivity(new Intent(MBBActivityAct1.this, MBBMainAct.class));
		}
		finish();
	}
	
	public void onShare(View v) {
		// Passes url rather than shareLinkUrl as the link argument, tagged with the source string
		// activity.
		ShareUtil.getInstance().shareAndNotify(this, shareTitle, shareContent,
				shareImageUrl, url, "activity");
	}

	private void initListeners() {
		// 下拉刷新监听
		pullRefreshWebview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
					// Reruns initData, which rebuilds the URL from the launch intent with the
					// current token. It therefore shows the first page rather than the one on
					// screen, and it also repeats invokeViewBridge and the VIEW-intent share.
					@Override
					public void onRefresh(PullToRefreshBase<WebView> refreshView) {
						// 重新加载页面数据
						initData();
					}
				});

	}
	
	
	/**
	 * Set by initData when the loaded URL contains group and never cleared; read by
	 * shouldOverrideUrlLoading.
	 */
	private boolean isZuHe =false;
	
	private void initData() {
		// 获取详情页面数据.url,title
		Intent intent = getIntent();
		// Without extras nothing loads. An invalid url also leaves the WebView empty without
		// finishing the activity.
		if (intent.getExtras() != null) {
			url = getIntent().getExtras().getString(INTENT_EXTRA_KEY_URL);
			titleNative = getIntent().getExtras().getString(
					INTENT_EXTRA_KEY_TITLE);

			if (UrlValidator.getInstance().isValid(url)) {
				// On false, the activity closes without loading anything.
				boolean result = WebViewBridgeUtil.invokeViewBridge(url, this);
				MBBLog.i(this, "url=" + url + ",result=" + result);
				if (result) {
					showLoading();
					if(url.contains("group")){
						isZuHe = true;
					}
					
					// 附加登录令牌、来源及用户编号
					if (AppContext.getInstance().isLogin()) {
						// The separator depends on whether url already holds a question mark, e.g.
						// page?a=1 with token T and getSysNo() 42 becomes
						// page?a=1&token=T&source=app&cid=42.
						webView.loadUrl(
								new StringBuilder(url).append(url.contains("?") ? "&" : "?").append("token=")
									.append(MYunUserDataCache.getInstance().getToken()).append("&source=app"+"&cid=")
										.append(MBBNewUserDataCache.getInstance().getUserModel().getSysNo()).toString(),
								WebViewUtil.getInstance().getWebViewHeader());
					}else{
						
						// When logged out, the same keys are sent with empty values, so page
						// becomes page?token=&source=app&cid=.
						webView.loadUrl(
								new StringBuilder(url).append(url.contains("?") ? "&" : "?").append("token=")
								.append("&source=app"+"&cid=").toString(),
							WebViewUtil.getInstance().getWebViewHeader());
						
					}
				} else {
					finish();
				}
			}
		}

		// Independently of the extras, a VIEW intent hands its data string to
		// ShareUtil.sharePlatform.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			ShareUtil.getInstance().sharePlatform(this, intent.getDataString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MBBLog.i(this, String.format(
				"onActivityResult,requestCode=%s,resultCode=%s,", requestCode,
				resultCode));

		// Result code 17 reruns initData, rebuilding the URL with the current login state; all
		// other results are ignored.
		switch (resultCode) {
		case 17:
			initData();
			break;
		default:
			break;
		}
	}

	// keyCode==KeyEvent.KEYCODE_BACK表示按返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors onBack: always closes and returns true to consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (MBBMainAct.getInstance() == null) {
				startActivity(new Intent(MBBActivityAct1.this,
						MBBMainAct.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final class InJavaScriptLocalObj {

		@JavascriptInterface
		public void updateShareContent(String html) {
			// Null is ignored. Only the URI's title query parameter is used, e.g. share?title=Sale
			// sets shareTitle to Sale. The update is posted even without a title, so the fallbacks
			// still run; failures are logged.
			MBBLog.d(TAG, "[updateShareContent] html = " + html);
			// 定制分享内容，从参数中读取分享标题
			if (html != null) {
				try {
					Uri uri = Uri.parse(html);

					if (!StringUtil.isEmpty(uri.getQueryParameter("title"))) {
						shareTitle = uri.getQueryParameter("title");
					}

					handler.sendMessage(handler.obtainMessage(UPDATE_TITLE_AND_SHARE_BTN));
				} catch (Exception e) {
					MBBLog.e(this, e.getMessage());
				}
			}
		}

		@JavascriptInterface
		public void setPullToRefresh(boolean isPullRefresh) {
			// true from _isPullToRefresh enables pulling from the top; false disables pulling.
			handler.sendMessage(handler
					.obtainMessage(isPullRefresh ? ENABLE_PULL_TO_REFRESH
							: DISABLE_PULL_TO_REFRESH));
		}

		@JavascriptInterface
		public void getTitle(String title) {
			MBBLog.d(TAG, "[getTitle] title = " + title);
			// Empty titles are ignored, so titleHtml keeps its last value. Otherwise a fixed text
			// is removed before the title is stored and applied.
			if (!StringUtil.isEmpty(title)) {
				titleHtml = title.replace("麦包包触屏版", "");
				
				handler.sendMessage(handler
						.obtainMessage(UPDATE_TITLE_AND_SHARE_BTN));
			}
		}
	}

	
}
