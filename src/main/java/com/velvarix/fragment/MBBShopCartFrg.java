/*
 * Shows the shopping cart and its address and checkout pages in a WebView, and retitles the screen
 * after each page finishes loading. onCreateView registers the fragment as an observer of the user
 * cache, so each user update calls refresh. refresh builds a cart URL from the server host, the
 * user's system number, the client version and the token, loads it, and flags the history to be
 * cleared once that page finishes. Links tapped in the page go through WebJumpRule, and only the
 * ones it accepts are loaded here, behind a loading indicator that the progress callback hides.
 */
package com.velvarix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.A.Model.net.MYunUserDataCache;
import com.A.Model.net.OKHttpUtil;
import com.A.Model.user.UserModel;
import com.A.WebViewBridgeUtil.WebJumpRule;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivityNoStatistics;
import com.velvarix.activity.BaseFragment;
import com.velvarix.tools.SystemConstant;
import com.velvarix.tools.Tools;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.observer.IObserver;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBShopCartFrg extends BaseFragment implements
        IWXAPIEventHandler , IObserver<UserModel>{

    private static final String TAG = "MBBShopCartFrg";

    @ViewInject(id = com.garnoren.common.R.id.webview)
    WebView webView;

    @ViewInject(id = R.id.title)
    TextView title;

    /**
     * Only a starting value: refresh builds a new URL into this field before it loads it.
     */
    private String url = "http://h.shop.example/Shoppings/shopping-cart?";

    /**
     * Set by refresh and consumed by the next onPageFinished, so history is cleared only after a
     * refreshed page has loaded, not after every page.
     */
    private boolean clearHistoryOnFinish;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MBBNewUserDataCache.getInstance().init();
        View rootView = inflater.inflate(R.layout.frg_mbb_shopcart, container, false);
        // Attaching makes the cache call update, and so refresh, whenever the user model changes;
        // onDestroy removes this registration.
        MBBNewUserDataCache.getInstance().attach(this);

        // Injection must run before initWebView, because it fills webView and title from rootView.
        FinalActivity.initInjectedView(this, rootView);
        initWebView();

        return rootView;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void initWebView() {
        webView.requestFocus();
        WebSettings webSetting = webView.getSettings();

        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptEnabled(true);
        //开加载webview缓存，
        //a,扩展了本地存储
        webSetting.setDomStorageEnabled(true);
        //b,setDatabaseEnabled
        webSetting.setDatabaseEnabled(true);
        //c,AppCache
        webSetting.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, or 8 MB, for the application cache.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Hides the indicator shown by shouldOverrideUrlLoading at 90 percent rather than
                // 100; the callback can fire several times past 90, so hideLoading may be called
                // more than once.
                if (progress >= 90) {
                    hideLoading();
                }
                super.onProgressChanged(view, progress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // 重新改写shouldOverrideUrlLoading方法,这样同一网页中连接，不会调用自带浏览器
            @Override
            public void onPageFinished(WebView view, String url) {
                MBBLog.d(TAG, " --> url = " + url);
                // Order matters: a settlement URL also contains "shopping-cart", so testing
                // shopping-cart-settlement first keeps a URL such as
                // .../shopping-cart-settlement?x=1 from being titled 购物车.
                if (url.contains("customer-address-list")) //地址列表
                    title.setText("地址列表");
                else if (url.contains("customer-address-edit")) //编辑地址
                    title.setText("编辑地址");
                else if (url.contains("shopping-cart-settlement")) //结算
                    title.setText("结算中心");
                else if (url.contains("shopping-cart")) //购物车
                    title.setText("购物车");
                else
                    title.setText("购物车");
                // Clearing after the refreshed page has finished leaves that page as the only
                // history entry, so back navigation cannot return to pages loaded before the
                // refresh.
                if (clearHistoryOnFinish) {
                    clearHistoryOnFinish = false;
                    view.clearHistory();
                }

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The host activity must be a BaseActivityNoStatistics, or this cast throws; when
                // JumpRule1 returns false the link is not loaded here at all.
                if (WebJumpRule.JumpRule1(url, getActivity(), webView, ((BaseActivityNoStatistics)getActivity()).getTag()))
                {
                    showLoading();
                    webView.loadUrl(url);
                }
                // Always true, so the WebView never navigates on its own; any load goes through
                // the loadUrl call above.
                return true;
            }

        });

        // 注入java脚本类，起名js为"local_obj"
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
    }

    // 定义一个与JavaScript进行交互的类，名字任意
    final class InJavaScriptLocalObj {
        /**
         * Writes the HTML that page script passes in under the name local_obj to the log.
         */
        public void showSource(String html) {
            MBBLog.d("HTML", html);
        }
    }

    /**
     * Picks url from the fragment arguments in layers: cartType selects a cart page, an explicit
     * "url" argument overrides that, and otherwise action "add" selects an add-to-cart page for
     * the sku; with no arguments the 101 page is used and nothing else is read.
     */
    private void initData() {
        Bundle bundle = getArguments();

        MBBLog.i( this , "init data from bundle , data=" + Tools.getInstance().printBundle(bundle));

        if (bundle == null){
            url = "http://m.shop.example/ajax/cart/page/app/101";
            return;
        }
        else if ("1101".equals(bundle.getString("cartType"))) {
            url = "http://m.shop.example/ajax/cart/page/app/1101";
        } else if ("201".equals(bundle.getString("cartType"))) {
            url = "http://m.shop.example/ajax/cart/page/app/201";
        }

        if (bundle.containsKey("url"))
        {
            url = bundle.getString("url");
        }else{
            if( "add".equals(bundle.getString("action"))){
                String sku = bundle.getString("sku");
                // getBoolean returns false for an absent key, so missing oversea and presale flags
                // lead to the 101 page, and oversea wins over presale; for example, oversea false,
                // presale true and sku 42 give .../201/add.html?sku=42.
                boolean isOversea = bundle.getBoolean("oversea");
                if(isOversea){
                    url = "http://m.shop.example/ajax/cart/page/1101/add.html?sku="+sku;
                }else{
                    //预售分支
                    Boolean presale = bundle.getBoolean("presale");
                    if(presale){
                        url = "http://m.shop.example/ajax/cart/page/201/add.html?sku="+sku;
                    }else{
                        url = "http://m.shop.example/ajax/cart/page/101/add.html?sku="+sku;
                    }
                }
            }
        }
    }
    /**
     * 加入客户id，用于购物车列表接口
     */
    public void refresh() {
        // Does nothing unless both a user model and a token exist, so the cart is never loaded
        // without its cid and token parameters.
        if (MBBNewUserDataCache.getInstance().getUserModel() != null) {
            if( MYunUserDataCache.getInstance().getToken() != null )
            {
                url = "http://" + OKHttpUtil.serverHost() + "/Shoppings/shopping-cart?" + "cid=" + MBBNewUserDataCache.getInstance().getUserModel().getSysNo() + "&source=app&ver="
                        + SystemConstant.getClientVerName() + "&token=" + MYunUserDataCache.getInstance().getToken();

                clearHistoryOnFinish = true;
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response is logged; only type 5 also shows the toast.
        MBBLog.d(this ,"onPayFinish, errCode = " + resp.errCode);
        MBBLog.d(this , "onPayFinish, errStr = " +resp.errStr);

        // 微信支付回调
        if(resp.getType() == 5)
        {
            AppContext.getInstance().showShortToast("COMMAND_PAY_BY_WX");
        }
    }
    /**
     * Observer callback from the user cache; the passed model is ignored because refresh reads the
     * cache again.
     */
    @Override
    public void update(UserModel t) {
        refresh();
    }
    @Override
    public void onDestroy() {
        // Pairs with attach in onCreateView, so the cache stops calling refresh on a destroyed
        // fragment.
        MBBNewUserDataCache.getInstance().detach(this);
        super.onDestroy();
    }
}
