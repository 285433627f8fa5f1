/*
 * Entry point for URIs opened from outside the app. It reads the intent's data URI, acts on its
 * host, then finishes inside onCreate. Host "item" opens item detail with the sku query parameter,
 * and "url" opens linkUrl in the in-app page only if isSupportedUrl accepts it. Host "share" hands
 * the whole URI to the share helper, and an empty host starts MBBMainAct.
 */
package com.velvarix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.ShareUtil;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import org.apache.commons.validator.routines.UrlValidator;

import java.util.Arrays;

public class SchemeActivity extends Activity {
	private static final String TAG = "SchemeActivity";
	/**
	 * Same five hosts as the scanner list; a link's host must equal one of them exactly.
	 */
	private static final String SUPPORT_URLS = "h.bagstore.example,m.bagstore.example,bagshort.example,www.bagstore.example,cca.bagstore.example"; //需要支持的urls
	private boolean goHome = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheme);
		Uri data = getIntent().getData();
		String host = data.getHost();
		MBBLog.d(this, "uri = " + data.toString());
		// 如果没有 host 随意到个首页并结束
		if (StringUtil.isEmpty(host)) {
			Intent intent = new Intent(this,MBBMainAct.class);
			startActivity(intent);
		}
		// host 为 item
		if ("item".equals(host)) {
			String sku = data.getQueryParameter("sku");
			Intent intent = new Intent();
			intent.putExtra("sku", sku);
			MBBActDispatcher.goMBBItemDetailAct(this, intent);
		}
		// host 为 url 需要打开一个网页
		if ("url".equals(host)) {
			String linkUrl = data.getQueryParameter("linkUrl");
			if (isSupportedUrl(linkUrl)) {
				MBBActDispatcher.goMBBActivityAct(this, linkUrl, null);
			}
		}
		if("share".equals(host)){
			ShareUtil.getInstance().sharePlatform(this, data.toString());
		}
		finish();
	}
	/**
	 * 判断链接的 host 是否是需要支持的
	 */
	private boolean isSupportedUrl(String linkUrl) {
		if (!UrlValidator.getInstance().isValid(linkUrl)) {
			return false;
		}
		String linkHost = Uri.parse(linkUrl).getHost();
		return Arrays.asList(SUPPORT_URLS.split(",")).contains(linkHost);
	}
	@Override
	protected void onResume() {
		// The first onResume only sets the flag; any later one starts MBBMainAct and finishes.
		if(goHome){
			Intent intent = new Intent(this,MBBMainAct.class);
			startActivity(intent);
			finish();
		}else{
			goHome=true;
		}
		super.onResume();
	}
	

}
