/*
 * Base for fragments with a WebView that turns page URLs into native screens. A product URL's
 * numeric id opens item detail through MBBActDispatcher. An order-detail URL's orderId opens
 * MBBOrderDetailAct. Any other activity class can be started with the URL as the "url" extra.
 */
package com.velvarix.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.velvarix.activity.member.MBBOrderDetailAct;
import com.velvarix.tools.MBBActDispatcher;
import com.garnoren.common.log.MBBLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 二维码、内部网页、网页
 * 
 */
public abstract class BaseWebviewFrg extends BaseFragmentNoStatistics{

	protected WebView webView;
	

	/***
	 * 跳转到商品详情
	 * @param url
	 */
	protected void redirectProduct(String url){
		String pid=null;
		//商品详情
		String regex = "^http://[^/]*/item/(\\d+).*$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(url);
		while(m.find()){
			if (m.groupCount()>0) {
				pid=m.group(1);
			}
		}
		
		MBBLog.i(this, "sku:"+pid);
		if(pid!=null){
			Intent it = new Intent();
			it.putExtra("sku", pid);
			MBBActDispatcher.goMBBItemDetailAct(getActivity(), it);
		}
	}
	
	/***
	 * 跳转到指定界面
	 * @param content
	 * @param url
	 */
	protected void redirectActivity(Class<?> content, String url){
		Intent it = new Intent();
		it.putExtra("url", url);
		it.setClass(getActivity(), content);
		startActivityForResult(it, 0);
	}
	/**
	 * 跳转订单界面
	 * @param url
	 */
	protected void redirectOrder(String url) {
		String orderId=null;
		String regex = "^http://[^/]*/user/order/orderDetail.html\\?orderId=([\\d]+)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(url);
		while(m.find()){
			if (m.groupCount()>0) {
				orderId=m.group(1);
			}
		}
		if (!StringUtils.isEmpty(orderId)) {
			Intent mIntent = new Intent(getActivity(), MBBOrderDetailAct.class);
			mIntent.putExtra("orderid", orderId);
			startActivityForResult(mIntent,0);
		}
	}
	
	

}
