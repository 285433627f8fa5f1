/*
 * Hosts the shop home page in a WebView and loads main_url as soon as the view is built. Links
 * that use certain app schemes go to other apps through an ACTION_VIEW intent, and every other
 * link loads in the same WebView. Each finished page is stored in currentUrl, which isFirstView
 * compares with main_url so the host can tell whether the home page is showing. JavaScript alerts
 * appear as native dialogs.
 */
package com.velvarix.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseFragment;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBWebViewFrg extends BaseFragment {

    private String TAG = "MBBWebViewFrg";

    @ViewInject(id = R.id.main_webview)
    private WebView webView;

    /**
     * isFirstView compares against this value, so it must match the URL the WebView reports on
     * finishing, character for character.
     */
    private String main_url = "http://m.shop.example/Homes/index?source=app";

    /**
     * Null until the first page finishes, and until then isFirstView returns false.
     */
    private String currentUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MBBNewUserDataCache.getInstance().init();
        View rootView = inflater.inflate(R.layout.frg_webview, container, false);
        FinalActivity.initInjectedView(this, rootView);

        initWebView();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();

        webSetting.setJavaScriptEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // getDir creates this app-private directory if needed; its path holds the geolocation
        // database.
        String dir = getActivity().getDir("database", getActivity().MODE_PRIVATE).getPath();

        webSetting.setGeolocationEnabled(true);// 启用地理定位
        webSetting.setGeolocationDatabasePath(dir);// 设置定位的数据库路径
        webSetting.setDomStorageEnabled(true);// 启用 DOM storage
        // Keeps the WebView from saving its state along with the fragment's instance state.
        webView.setSaveEnabled(false);

        webView.addJavascriptInterface(new DemoJavaScriptInterface(), "android");
        // client is a field set during construction, so it already exists when this runs.
        webView.setWebChromeClient(client);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Schemes are matched by prefix: a tel:123 link opens an external app, while
                    // an https link skips this block and loads in place.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:")  //邮件
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://")//大众点评
                            || url.startsWith("tbopen://")) {//淘宝

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
                    // 会导致crash)
                    return true;// 没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }
                // Loading explicitly and returning true keeps every ordinary link inside this
                // WebView.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                currentUrl = url;

                Log.e(TAG, "currentUrl : " + url + " " + view.getTitle());
            }
        });

        webView.loadUrl(main_url);
    }

    public boolean isFirstView() {

        Log.e(TAG + "isFirstView", currentUrl + " " + main_url);
        // Exact string match, so a redirect or an extra query parameter on the home page makes
        // this false.
        if (main_url.equals(currentUrl)) {
            Log.e(TAG + "isFirstView", "true");
            return true;
        } else {
            return false;
        }
    }

    public void goBack() {
        // Does nothing when there is no earlier history entry.
        if (webView.canGoBack())
            webView.goBack();
    }

    private WebChromeClient client = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示消息")
                    .setMessage(message)
                    .setPositiveButton("确定", null).show();
            // Cancelling at once lets the script go on without waiting for the dialog to close;
            // returning true stops the WebView from showing its own alert.
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            Log.e(TAG, "onJsConfirm=======url===url=====" + url);
            // Returning false leaves confirm dialogs to the WebView's default handling.
            return false;
        }

    };

    /**
     * Exposed to page script as "android"; its annotated method can be called from JavaScript as
     * android.tempFunction().
     */
    class DemoJavaScriptInterface {

        @JavascriptInterface
        public void tempFunction() {

        }
    }
}
