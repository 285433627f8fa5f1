/*
 * Shows an in-app customer chat page in a WebView. onCreate reads an optional "sku" extra, sets up
 * the user cache, then calls initPage and initData in that order, so the WebView settings and
 * clients are in place before the first loadUrl. initData builds the chat URL from NTALKER_URL
 * plus a product id and the user's id and name, when each is available. The chrome client hides
 * the loading indicator early and handles file-chooser requests from the page. It keeps the
 * pending callback in mUploadMessage, which onActivityResult later answers with the picked file.
 */
package com.velvarix.activity.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.WebViewBridgeUtil;
import com.velvarix.tools.WebViewUtil;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 在线客服
 */
public class OnlineConsultActivity extends BaseActivity{
	
	@ViewInject(id = com.garnoren.common.R.id.webview)
	WebView webView;
	@ViewInject(id = R.id.back,click = "back")
	ImageView back;
	
	/**
	 * Stays null unless the launching intent carries "sku". initData checks whether it is empty to
	 * decide whether to add a skuID parameter.
	 */
	private String sku=null;
	private final static String NTALKER_URL="https://h.mall.example/Commons/chat?kefuID=1352346127119";

	/**
	 * Request code shared by the three chooser launches, so that onActivityResult can recognise
	 * their results.
	 */
	private final static int FILECHOOSER_RESULTCODE=12009;
	/**
	 * Only one upload can be pending at a time, and a new chooser request overwrites the old
	 * callback. onActivityResult answers it once and then clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().hasExtra("sku")){
			sku=getIntent().getStringExtra("sku");
		}
		setContentView(R.layout.activity_online_consult);
		// Runs before initData, which reads the user model from this same cache.
		MBBNewUserDataCache.getInstance().init1();
		initPage();
		initData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		 // Results for any other request code are ignored.
		 if(requestCode==FILECHOOSER_RESULTCODE)  
	     {  
	         
	         if (null == mUploadMessage) return;  
	         // A cancelled pick, or a result with no intent, still answers the callback, with
	         // null. This way the WebView's pending file request is not left open.
	         Uri result = intent == null || resultCode != RESULT_OK ? null  
	                 : intent.getData();    
	         mUploadMessage.onReceiveValue(result);    
	         // Clearing the field makes a second result with this code return early at the null
	         // check.
	         mUploadMessage = null;    
	    }
	}
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initPage() {
		
		WebSettings webSetting = webView.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true); 
		webSetting.setAppCacheEnabled(true); 
	   
		webSetting.setBuiltInZoomControls(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient() {
			
			public void onProgressChanged(WebView view, int progress) {
				// The loading indicator is hidden once the page is 30% loaded, rather than waiting
				// for 100%.
				if (progress >= 30) {
					hideLoading();
				}
				super.onProgressChanged(view, progress);
			}
			
			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage,
					long quota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the space asked for; a request for 1 MB sets a 2 MB quota.
				quotaUpdater.updateQuota(2 * requiredStorage);
			}

			// These overloads have no @Override. Each one stores the callback and starts a chooser
			// under FILECHOOSER_RESULTCODE.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {  

			   mUploadMessage = uploadMsg;  
			   Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
			   i.addCategory(Intent.CATEGORY_OPENABLE);  
			   i.setType("image/*");  
			   startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE );  

			} 


			 public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  

			     mUploadMessage = uploadMsg;  
			     Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
			     i.addCategory(Intent.CATEGORY_OPENABLE);  
			     i.setType("image/*");  
			     startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE );  

			}  

			 public void openFileChooser(ValueCallback uploadMsg, String acceptType) {  

			     mUploadMessage = uploadMsg;  
			     Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
			     i.addCategory(Intent.CATEGORY_OPENABLE);  
			     // Unlike the other two overloads, this one accepts any MIME type, not only
			     // images.
			     i.setType("*/*");  
			     startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );  

			}   
		});

		
		
		webView.setWebViewClient(new WebViewClient(){
			// URLs handled by the bridge stay with the bridge; all others are loaded with the app's headers
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean result = WebViewBridgeUtil
						.invokeViewBridge(url, OnlineConsultActivity.this);
				MBBLog.i(this, "url=" + url + ",result=" + result);
				if (result) {
					showLoading();
					webView.loadUrl(url, WebViewUtil.getInstance().getWebViewHeader());
				}
				return true;
			}
			
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initData(){
		// Because NTALKER_URL already has a query string, every extra parameter starts with "&".
		// With a sku and a logged-in user, the URL is NTALKER_URL + "&skuID=" + sku + "&uid=" +
		// sysNo + "&uname=" + name.
		if (!StringUtil.isEmpty(sku)) {
			if (MBBNewUserDataCache.getInstance().getUserModel() != null) {
				String url = "&uid="
						+ MBBNewUserDataCache.getInstance().getUserModel().getSysNo()
						+ "&uname=";
				String url1;
				// The uname value falls back to the cell phone number when the nickname is null or
				// "". For example, a nickname of "" with a stored phone number sends the encoded
				// phone number.
				if (MBBNewUserDataCache.getInstance().getUserModel().getNickName() != null
						&& !MBBNewUserDataCache.getInstance().getUserModel().getNickName().equals("")) {
					url1 = MBBNewUserDataCache.getInstance().getUserModel()
							.getNickName();
				} else {
					url1 = MBBNewUserDataCache.getInstance().getUserModel()
							.getCellPhoneNo();
				}
				// Uri.encode percent-escapes reserved characters, so a sku of "A 1" is sent as
				// "A%201".
				webView.loadUrl(NTALKER_URL+"&skuID="
						+ Uri.encode(sku) + url + Uri.encode(url1));
			} else {
				webView.loadUrl(NTALKER_URL+"&skuID="
						+ sku);
			}
			MBBLog.d(this," ntalker load url: "+NTALKER_URL+"?sku="+sku);
		} else {
			// Without a sku, the uid and uname suffix is built the same way but skuID is left out.
			// A user who is not logged in gets the bare NTALKER_URL.
			if (MBBNewUserDataCache.getInstance().getUserModel() != null) {
				String url = "&uid="
						+ MBBNewUserDataCache.getInstance().getUserModel().getSysNo()
						+ "&uname=";
				String url1;
				if (MBBNewUserDataCache.getInstance().getUserModel().getNickName() != null
						&& !MBBNewUserDataCache.getInstance().getUserModel().getNickName().equals("")) {
					url1 = MBBNewUserDataCache.getInstance().getUserModel()
							.getNickName();
				} else {
					url1 = MBBNewUserDataCache.getInstance().getUserModel()
							.getCellPhoneNo();
				}
				webView.loadUrl(NTALKER_URL + url + Uri.encode(url1));
			} else {
				webView.loadUrl(NTALKER_URL);
			}
			MBBLog.d(this," ntalker load url: "+NTALKER_URL);
		}	
	   
	}

}
