/*
 * Shows web pages in a plain WebView, loading a fixed default address with headers from
 * WebViewUtil. As in BaseWebViewFrg, views are injected, clients installed, then arguments read
 * and the page loaded through refresh. After each page finishes, the URL fragment picks the header
 * title and the state of the edit button, and some pages send the OYMainAct.BOARDCAST_CHANG_CARNUB
 * broadcast. The edit button switches between two fixed pages by comparing its own label.
 */
package com.velvarix.oneyuan.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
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

public class CarWebViewFrg extends BaseFragment implements IWXAPIEventHandler   {
	
	@ViewInject(id = R.id.title)
	TextView tv_title;
	
	/**
	 * A plain WebView, so there is no pull-to-refresh and the progress handler only hides the
	 * loading indicator.
	 */
	@ViewInject(id = R.id.wv_car)
	WebView webView;

	@ViewInject(click = "goback", id = R.id.back)  
	View back;
	/**
	 * No click binding here; its listener is attached by hand in onCreateView.
	 */
	@ViewInject(id = R.id.edit)  
	TextView edit;
	
	
	/**
	 * initData never reads a url argument, so this default stays in effect unless the arguments
	 * are missing.
	 */
	private String url = "http://m.velvarix.com/yy/cart.html#sheet";
	private String title = "";

	
	  /**
	   * Only the title put here is read back by initData.
	   */
	  public static CarWebViewFrg newInstance(String url, String title) {
	        CarWebViewFrg fileViewFragment = new CarWebViewFrg();
	        Bundle bundle = new Bundle();
	        bundle.putString("url", url);
	        bundle.putString("title", title);
	        fileViewFragment.setArguments(bundle);
	        return fileViewFragment;
	    }
	
	
	@Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
		
        final View rootView = inflater.inflate(R.layout.frg_oy_carwebview,
                container, false);
        FinalActivity.initInjectedView(this, rootView);
        
        initWebView();
        initData();
        
        // Attached after injection so edit is non-null; the label, not a separate flag, records
        // which of the two pages was requested.
        edit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping with one label loads the edit page and shows the other label, and the
                // reverse; onPageFinished later sets the same labels from the URL.
                if(edit.getText().equals("\u7f16\u8f91")){
                    edit.setText("\u53d6\u6d88");
                    webView.loadUrl("http://m.velvarix.com/yy/cart.html#sheet/edit",WebViewUtil.getInstance().getWebViewHeader());
                }else{
                    edit.setText("\u7f16\u8f91");
                    webView.loadUrl("http://m.velvarix.com/yy/cart.html#sheet",WebViewUtil.getInstance().getWebViewHeader());
                }
            }
          
        });
        return rootView;
    }
	
	

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		webView.requestFocus();
		
		WebSettings webSetting =  webView.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setAppCacheMaxSize(8388608L);
		webView.setScrollBarStyle(0);  
		webView.setWebChromeClient(new WebChromeClient() {

			/**
			 * 重写加载完成方法
			 */
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress >= 90) {
					hideLoading();
				}
				super.onProgressChanged(view, progress);
				
			}
			
			
			/**
			 * 截取标题
			 */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The parameter shadows the field, reached as CarWebViewFrg.this.title; a
                // non-empty argument title keeps page titles out of the header.
                if(tv_title!=null&&title!=null&&CarWebViewFrg.this.title.equals("")){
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
                // alert() returns at once while the dialog stays up; returning true suppresses the
                // WebView's own dialog.
                result.cancel();
                return true;
            }
			
			
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Both helpers must return true for the URL to be loaded here with the shared
				// headers.
				boolean result = OYWebViewHelp.checkUrlForWebView(url,view, getActivity());
				
				if(result){
                     result = WebViewBridgeUtil.invokeViewBridge(url,getActivity());
                    if(result){//不做处理走源代码    
                        showLoading();
                        webView.loadUrl(url, WebViewUtil.getInstance().getWebViewHeader());
                    }
                }
				// Always true, so the WebView never follows a link on its own.
				return true;
			}
		
			
			@Override
			public void onPageFinished(WebView arg0, String url) {
				
			        
			        // A '#sheet' match also covers '#sheet/edit', so the edit case is tested first
			        // inside: '#sheet/edit' sets one label, plain '#sheet' sets the other, and
			        // '#index' hides the button.
			        if(url.contains("#sheet")||url.contains("#index")){
			            tv_title.setText("\u5fc3\u613f\u6e05\u5355");
			            if(url.contains("#sheet/edit")){
			                edit.setText("\u53d6\u6d88");
			                edit.setVisibility(View.VISIBLE);
			            }else{
			                if(url.contains("#sheet")){
			                    edit.setText("\u7f16\u8f91");
                                edit.setVisibility(View.VISIBLE);
			                }else{
			                    edit.setVisibility(View.GONE);
			                }
			            
	                        // Sent for '#sheet' and '#index', but not for '#sheet/edit'.
	                        getActivity().sendBroadcast(new Intent(OYMainAct.BOARDCAST_CHANG_CARNUB));
			            }
			            
			        }else if(url.contains("#checkout")){
                        // Each later case sets a fixed title and hides edit; a URL matching no
                        // case leaves both as they were.
                        tv_title.setText("\u7ed3\u7b97\u4e2d\u5fc3");
                        edit.setVisibility(View.GONE);
                    }else if(url.contains("#address")){
                        tv_title.setText("\u5730\u5740\u5217\u8868");
                        edit.setVisibility(View.GONE);
                    }else if(url.contains("#coupon")){
                        tv_title.setText("\u4f18\u60e0\u5238");
                        edit.setVisibility(View.GONE);
                    }else if(url.contains("#gift")){
                        tv_title.setText("\u793c\u54c1\u5238");
                        edit.setVisibility(View.GONE);
                    }else if(url.contains("submit.html")){
                        tv_title.setText("\u652f\u4ed8\u7ed3\u679c");
                        edit.setVisibility(View.GONE);
                        
                        // The submit page also sends the broadcast, as the list pages do.
                        getActivity().sendBroadcast(new Intent(OYMainAct.BOARDCAST_CHANG_CARNUB));
                    }
				super.onPageFinished(arg0, url);
			}

			
		});
		
		
	}
	
	
	/**
	 * 在这里实现Fragment数据的缓加载.
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads url when shown again, so any in-page navigation is lost.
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
		
		// The fallback replaces the default address but starts no load.
		if(bundle == null ){
			url = "http://m.velvarix.com/ajax/cart/page/app/101";
		}else{	
			// A title argument fixes the header, since onReceivedTitle then no longer changes it.
			if(bundle.containsKey("title")){
				title = bundle.getString("title");
				tv_title.setText(title);
			}
			showLoading();
			refresh();
		}
	}
	
	public void refresh(){
		webView.loadUrl(url, WebViewUtil.getInstance().getWebViewHeader());
	}
	
	
	public void goback(View v){
		// Back finishes the activity from any URL containing '#sheet', even with history; for
		// example from '#checkout' it steps back, from '#sheet/edit' it finishes.
		if (webView.canGoBack()&& !webView.getUrl().contains("#sheet")) {
			webView.goBack();
		} else {
			getActivity().finish();
		}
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
