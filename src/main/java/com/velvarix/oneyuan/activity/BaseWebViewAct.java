/*
 * Shows a web page inside a pull-to-refresh WebView, taking the address and an optional fixed
 * title from the launching intent's extras. onCreate installs the WebView clients first, then
 * reads the extras and calls refresh, which loads the url with the shared request headers. Tapped
 * links pass through OYWebViewHelp and WebViewBridgeUtil before being loaded in place. The back
 * button and the back key walk the WebView history before leaving the activity. Whether a fixed
 * title was given decides whether page titles or that title fill the heading, and when the go-home
 * button is hidden.
 */
package com.velvarix.oneyuan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.oneyuan.fragment.FragmentEnum;
import com.velvarix.oneyuan.util.OYWebViewHelp;
import com.velvarix.tools.Tools;
import com.velvarix.tools.WebViewBridgeUtil;
import com.velvarix.tools.WebViewUtil;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class BaseWebViewAct extends BaseActivity {
    @ViewInject(id = R.id.pull_refresh_webview)
    PullToRefreshWebView webView;

    @ViewInject(id = R.id.title)
    TextView tv_title;

    /**
     * Address loaded by refresh; it stays empty when the extras lack a "url" key.
     */
    private String url = "";

    /**
     * Fixed heading from the extras. While it is empty, titles reported by the page are shown
     * instead.
     */
    private String title = "";

    @ViewInject(id = R.id.back, click = "back")
    ImageView back;

    @ViewInject(id = R.id.gohome, click = "gohome")
    View gohome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_oy_basewebview);
        // The clients are set before initData starts the first load, so that load already reports
        // progress and titles to them.
        initWebView();
        initData();

    }

    /**
     * 重写back事件，防止webView后退问题
     *
     * @param view
     */
    public void back(View view) {
        // Steps back in the page history first; the activity's own back handling runs only when no
        // history is left.
        if (webView.getRefreshableView().canGoBack()) {
            webView.getRefreshableView().goBack();
        } else {
            super.back(view);
        }
    }

    /**
     * 回到首页
     */
    public void gohome(View v) {
        // Switches the main activity's listener to the main fragment before bringing that activity
        // forward. CLEAR_TOP closes activities stacked above it, and finish closes this one.
        OYMainAct.listener.commitAllowingStateLossByTag(FragmentEnum.main);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, OYMainAct.class);
        startActivity(intent);
        finish();
    }

    // 初始化WEBVIEW
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        back.setVisibility(View.VISIBLE);
        webView.requestFocus();
        WebSettings webSetting = webView.getRefreshableView().getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        // 1024 * 1024 * 8 = 8388608 bytes, i.e. 8 MB.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        webView.setScrollBarStyle(0);
        webView.getRefreshableView().setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Treats 90% as loaded. The spinner and the pull-to-refresh indicator are cleared
                // at that point, without waiting for 100.
                if (newProgress >= 90) {
                    hideLoading();
                    webView.onRefreshComplete();
                }
                super.onProgressChanged(view, newProgress);
            }

            public void onReceivedTitle(WebView view, String title) {
                // Page titles are used only when no fixed title came from the extras; the replace
                // removes a fixed phrase from them.
                if (tv_title != null && title != null && BaseWebViewAct.this.title.equals("")) {
                    tv_title.setText(title.replace("示例商城触屏版", ""));
                }
                super.onReceivedTitle(view, title);

            }

            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                new AlertDialog.Builder(BaseWebViewAct.this).setTitle("提示消息")
                        .setMessage(message).setPositiveButton("确定", null)
                        .show();
                // The alert is shown as a native dialog. The JS result is cancelled at once, and
                // true is returned so the WebView shows no dialog of its own.
                result.cancel();
                return true;
            }
        });

        webView.getRefreshableView().setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link is loaded here with the shared headers only when both OYWebViewHelp and
                // the bridge return true. True is returned in every case, so the WebView never
                // loads the link by itself.
                boolean result1 = OYWebViewHelp.checkUrlForWebView(url, view, BaseWebViewAct.this);
                if (result1) {
                    boolean result = WebViewBridgeUtil.invokeViewBridge(
                            url, BaseWebViewAct.this);
                    if (result) {
                        showLoading();
                        webView.getRefreshableView().loadUrl(url,
                                WebViewUtil.getInstance().getWebViewHeader());
                    }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages on any of these three paths get a fixed heading and show the go-home
                // button.
                if (url.contains("yy/duobao/record.html")
                        || url.contains("yy/user/share.html")
                        || url.contains("yy/win/log.html")) {
                    tv_title.setText("TA的个人中心");
                    if (!gohome.isShown()) {
                        gohome.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Other pages hide go-home. The fixed title is written back only if one was
                    // given and the heading now differs from it, for example after leaving one of
                    // the three paths above.
                    if (tv_title.getText().toString().equals(title)
                            || title.equals("")) {
                        if (gohome.isShown()) {
                            gohome.setVisibility(View.GONE);
                        }
                    } else {
                        tv_title.setText(title);
                        if (gohome.isShown()) {
                            gohome.setVisibility(View.GONE);
                        }
                    }
                }
                super.onPageFinished(view, url);
            }
        });

        webView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // Reloads the current page; onProgressChanged then ends the refresh indicator at
                // 90%.
                webView.getRefreshableView().reload();
            }
        });
    }

    // 初始化数据
    private void initData() {
        back.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        MBBLog.i(this, "init data from bundle , data="
                + Tools.getInstance().printBundle(bundle));
        // Without extras nothing is loaded and only a toast is shown.
        if (bundle == null) {
            AppContext.getInstance().showShortToast("地址不准确");
            return;
        } else {
            if (bundle.containsKey("url")) {
                url = bundle.getString("url");
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            refresh();
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        showLoading();
        // An empty title leaves the heading to onReceivedTitle.
        if (!title.equals("")) {
            tv_title.setText(title);
        }
        webView.getRefreshableView().loadUrl(url,
                WebViewUtil.getInstance().getWebViewHeader());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean end = false;
        // The hardware back key follows the same order as back(): the page history first, then the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.getRefreshableView().canGoBack()) {
            webView.getRefreshableView().goBack();
        } else {
            end = super.onKeyDown(keyCode, event);
        }
        return end;
    }

}
