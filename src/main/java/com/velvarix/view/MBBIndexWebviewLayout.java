/*
 * Shows one web page inside a pull-to-refresh WebView, with a loading spinner and a back button.
 * Construction inflates the layout, injects the views, configures the WebView and then attaches
 * the refresh listener, in that order because both later steps use the injected
 * pullRefreshWebview. The Chrome client drives the shared state: it hides the spinner, ends the
 * refresh and, once a page is mostly loaded, sets isLoaded and shows or hides the back button.
 * Link clicks go through the bridge utility first, and only URLs it accepts are loaded here with
 * the app's headers.
 */
package com.velvarix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.velvarix.activity.MBBMainAct;
import com.velvarix.tools.WebViewBridgeUtil;
import com.velvarix.tools.WebViewUtil;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBIndexWebviewLayout extends RelativeLayout {

    private static String TAG = "MBBIndexSecondLayout";

    @ViewInject(id = R.id.pull_refresh_webview)
    PullToRefreshWebView pullRefreshWebview;// 带下拉刷新的webview

    @ViewInject(id = com.garnoren.common.R.id.loading)
    ProgressBar loading;

    @ViewInject(id = R.id.back, click = "onBack")
    ImageView back;

    private WebView webView;
    private String url;

    /**
     * Becomes true once any page passes 70% progress, including pages reached by links or refresh,
     * and is never reset.
     */
    private boolean isLoaded = false;

    /**
     * Leaves url unset; only the String constructor supplies the address that loadUrl() opens.
     */
    public MBBIndexWebviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MBBIndexWebviewLayout(Context context, String url) {
        super(context);
        this.url = url;
        init(context);
    }

    /**
     * 返回
     * 
     * @param view
     */
    public void onBack(View view) {
        // Does nothing when the WebView has no history, which is also when updateBackBtn has
        // hidden this button.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_mbb_index_second, this);
        FinalActivity.initInjectedView(this, this);

        initPage();

        initListeners();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initPage() {
        webView = pullRefreshWebview.getRefreshableView();
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setBuiltInZoomControls(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Example: at 50 the spinner is hidden and the pull gesture ends, but isLoaded
                // stays false, so a later loadUrl() still requests the page; at 80 both blocks
                // run.
                if (progress >= 30) {
                    hideLoading();
                    pullRefreshWebview.onRefreshComplete();
                }
                if (progress > 70) {
                    isLoaded = true;
                    updateBackBtn();
                }

                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice what the page needs, e.g. a 5 MB requirement becomes a 10 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = WebViewBridgeUtil.invokeViewBridge(url, MBBMainAct.getInstance());
                MBBLog.d(TAG, "url=" + url + ",result=" + result);
                // When the bridge returns true, the URL is loaded here with the header map from
                // WebViewUtil and the spinner is shown; otherwise this method loads nothing.
                if (result) {
                    showLoading();
                    webView.loadUrl(url, WebViewUtil.getInstance().getWebViewHeader());
                }
                // Returning true in every case keeps the WebView from navigating on its own, so
                // each link either loads through the call above or not at all.
                return true;
            }
        });
    }

    /**
     * 尚未加载完成时加载页面
     */
    public void loadUrl() {
        // Skips the request once a page has passed 70% progress, so repeated calls do not restart
        // a loaded page.
        if (!isLoaded) {
            webView.loadUrl(url, WebViewUtil.getInstance().getWebViewHeader());
        }
    }

    private void initListeners() {
        pullRefreshWebview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // Reloads the current page; the pull indicator is cleared by onProgressChanged
                // once progress reaches 30.
                webView.reload();
            }
        });
    }

    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    private void updateBackBtn() {
        // Called only from onProgressChanged, so the button's visibility follows the history after
        // each page load.
        if (webView.canGoBack()) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }
    }

}
