/*
 * Shows a web page in a pull-to-refresh WebView, loading the address from the "url" argument with
 * headers from WebViewUtil. onCreateView injects the annotated views, then initWebView installs
 * the clients, then initData reads the arguments and starts the first load through refresh.
 * Progress of 90 or more hides the loading indicator and ends the pull animation. After each page
 * finishes, the URL decides the header title and whether the home button shows.
 */
package com.velvarix.oneyuan.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.velvarix.activity.BaseFragment;
import com.velvarix.oneyuan.activity.OYMainAct;
import com.velvarix.oneyuan.util.OYWebViewHelp;
import com.velvarix.tools.Tools;
import com.velvarix.tools.WebViewBridgeUtil;
import com.velvarix.tools.WebViewUtil;
import com.garnoren.common.log.MBBLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class BaseWebViewFrg extends BaseFragment implements IWXAPIEventHandler  {
	
	@ViewInject(id = R.id.title)
	TextView tv_title;
	
	@ViewInject(id = R.id.pull_refresh_webview)
	PullToRefreshWebView webView;

	/**
	 * Each click attribute binds taps to the public method of that name, goback or gohome, so
	 * renaming either method breaks the binding.
	 */
	@ViewInject(click = "goback", id = R.id.back)  
	View back;

	@ViewInject(click = "gohome", id = R.id.gohome)  
	View gohome;
	
	
	/**
	 * An empty title is what lets onReceivedTitle put the page's own title in the header.
	 */
	private String url = "";
	private String title = "";

	
	  public static BaseWebViewFrg newInstance(String url, String title) {
		  BaseWebViewFrg fileViewFragment = new BaseWebViewFrg();
	        Bundle bundle = new Bundle();
	        bundle.putString("url", url);
	        bundle.putString("title", title);
	        fileViewFragment.setArguments(bundle);
	        return fileViewFragment;
	    }
	
	
	@Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
		
        final View rootView = inflater.inflate(R.layout.frg_oy_basewebview,
                container, false);
        // Must precede initWebView and initData, which dereference the injected views.
        FinalActivity.initInjectedView(this, rootView);
        
        initWebView();
        initData();
        return rootView;
    }
	

	

	
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		webView.requestFocus();
		
		// Settings belong to the inner WebView from getRefreshableView, not to the pull-to-refresh
		// wrapper.
		WebSettings webSetting =  webView.getRefreshableView().getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setAppCacheEnabled(true);
		// 8388608 bytes is 8 × 1024 × 1024.
		webSetting.setAppCacheMaxSize(8388608L);
		webView.setScrollBarStyle(0);  
		webView.getRefreshableView().setWebChromeClient(new WebChromeClient() {

			/**
			 * 重写加载完成方法
			 */
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Runs on every update at or above 90, for example both 90 and 100, so these calls
				// can repeat within one load.
				if (progress >= 90) {
					hideLoading();
					webView.onRefreshComplete();
				}
				super.onProgressChanged(view, progress);
				
			}
			
			
			/**
			 * 截取标题
			 */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The parameter shadows the field, so the field is reached through
                // BaseWebViewFrg.this; a non-empty argument title keeps the header fixed.
                if(tv_title!=null&&title!=null&&BaseWebViewFrg.this.title.equals("")){
                    tv_title.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
            
            
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    final JsResult result) {
                
                new AlertDialog.Builder(getActivity()).setTitle("\u63d0\u793a\u6d88\u606f")
                    .setMessage(message).setPositiveButton("\u786e\u5b9a", null)
                    .show();
                // Cancelling at once lets the page's alert() return without waiting for the
                // dialog; returning true stops the WebView showing its own.
                result.cancel();
                return true;
            }
			
			
		});
		webView.getRefreshableView().setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// If either helper returns false the WebView does not load the URL; only when both
				// return true is it loaded with the shared headers.
				boolean result = OYWebViewHelp.checkUrlForWebView(url,view, getActivity());
				
				if(result){
				    result = WebViewBridgeUtil.invokeViewBridge(url,getActivity());
                    if(result){//不做处理走源代码    
                        showLoading();
                        ((WebView)webView.getRefreshableView()).loadUrl(url, WebViewUtil.getInstance().getWebViewHeader());
                    }
				}
				// Always true, so the WebView never navigates by itself and each load made here
				// carries the headers.
				return true;
			}
		
			
			@Override
			public void onPageFinished(WebView arg0, String url) {
				
				// These three pages get a fixed header title and a visible home button.
				if(url.contains("yy/duobao/record.html")||url.contains("yy/user/share.html")||url.contains("yy/win/log.html")){
					tv_title.setText("TA\u7684\u4e2a\u4eba\u4e2d\u5fc3");
					if(!gohome.isShown()){
						gohome.setVisibility(View.VISIBLE);
					}
				}else{
				    // Both branches hide the home button; only a title that differs from the
				    // argument title is rewritten.
				    if(!tv_title.getText().toString().equals(title)){//恢复默认title，隐藏返回首页按钮
				        tv_title.setText(title);
				        if(gohome.isShown()){
                            gohome.setVisibility(View.GONE);
                        }
				    }else{
				        if(gohome.isShown()){
                            gohome.setVisibility(View.GONE);
                        }
				    }
				}
				super.onPageFinished(arg0, url);
			}

			
		});
		
		webView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>(){

			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				// The progress handler calls onRefreshComplete once this reload reaches 90.
				webView.getRefreshableView().reload();
			}
			
		});
		
	}
	
	
	/**
	 * 在这里实现Fragment数据的缓加载.
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads url each time the fragment is shown again, discarding any in-page navigation.
		if(!hidden){
			refresh();
		}
		super.onHiddenChanged(hidden);
	}
	
	
	/**
	 * 加载数据
	 */
	private void initData(){
		Bundle bundle = getArguments();
		MBBLog.i(this, "init data from bundle , data=" + Tools.getInstance().printBundle(bundle));
		
		// Without arguments only the fallback address is stored; nothing loads until refresh runs,
		// for example from onHiddenChanged.
		if(bundle == null ){
			url = "http://m.velvarix.com/ajax/cart/page/app/101";
		}else{	
			if(bundle.containsKey("url")){
				url = bundle.getString("url");
			}
			if(bundle.containsKey("title")){
				title = bundle.getString("title");
				tv_title.setText(title);
			}
			showLoading();
			refresh();
		}
	}
	
	public void refresh(){
		((WebView) webView.getRefreshableView()).loadUrl(url, WebViewUtil.getInstance().getWebViewHeader());
	}
	
	
	public void goback(View v){
		// Steps back through page history first; only with none left does it finish the host
		// activity.
		if (webView.getRefreshableView().canGoBack()) {
			webView.getRefreshableView().goBack();
		} else {
			getActivity().finish();
		}
	}
	
    public void gohome(View v){
        // Uses the listener held statically on OYMainAct to switch to the fragment tagged main.
        OYMainAct.listener.changFragmentByTag(FragmentEnum.main);
    }


    /**
     * Requests are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq arg0) {

    }


    @Override
    public void onResp(BaseResp resp) {

        MBBLog.d(this, "onPayFinish, errCode = " + resp.errCode);
        MBBLog.d(this, "onPayFinish, errStr = " + resp.errStr);
        // 5: WeChat pay command
        if (resp.getType() == 5) {
            AppContext.getInstance().showShortToast("COMMAND_PAY_BY_WX");
        }
    
    }
}
