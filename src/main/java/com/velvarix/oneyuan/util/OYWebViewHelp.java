/*
 * Checks a URL that a WebView is about to load and turns some of them into native actions.
 * checkUrlForWebView tests the URL against two regexes and then two path fragments, in that order.
 * A payment URL starts an Alipay flow whose callback reloads the same WebView. A product URL opens
 * the native detail screen. Two other paths go back to the main screen or to the order record
 * page. It returns true only when no rule matched, which tells the caller to let the WebView load
 * the URL itself.
 */
package com.velvarix.oneyuan.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.android.common.logging.Log;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.activity.OYMainAct;
import com.velvarix.oneyuan.fragment.FragmentEnum;
import com.velvarix.pay.AbstractPay;
import com.velvarix.pay.AlipayImpl;
import com.velvarix.pay.PayCallback;
import com.velvarix.tools.WebViewUtil;
import com.garnoren.common.net.HttpRequestUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class OYWebViewHelp {

	/**
	 * Group 1 holds the type digits and group 2 the order id; a type of 2 marks a cart payment.
	 */
	private static String gotoalipayurl = "^http://[^/]*/user/order/goToAliPay.html\\?type=(\\d+).*&orderId=(\\d+).*";
	/**
	 * For a path like /item/12/34.html, group 1 gives 12 as the product id and group 2 gives 34 as
	 * the issue number.
	 */
	private static String gotoOYdetail = "^http://[^/]*/item/(\\d+).*/(\\d+).*.html";
	
	public static boolean checkUrlForWebView(String loadUrl ,WebView view ,Activity act){
		Log.d("================URL", loadUrl);
		// Pattern.matches needs the whole URL to match, not just part of it. Any URL that passes
		// the payment pattern is therefore never tested against the later rules.
		boolean isContinue = false;
		// 判断支付宝支付的跳转页面
		if (Pattern.matches(gotoalipayurl, loadUrl)) {
			toalipay(loadUrl, view, act);
		} else if(Pattern.matches(gotoOYdetail, loadUrl)){
			tooydetail(loadUrl, view, act);
		} else if(loadUrl.contains("continue/buy/product.html")){
			// 挑战更多商品
			OYMainAct.listener.commitAllowingStateLossByTag(FragmentEnum.main);
			// First the main screen switches to its main fragment. CLEAR_TOP then drops any
			// activities above an existing main screen when it comes forward.
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(act, OYMainAct.class);
			act.startActivity(intent);
			if(act.getClass() != OYMainAct.class){
				act.finish();
			}
		} else if(loadUrl.contains("/monitor/duobao/record.html")){
			// 夺宝记录
			OYUIHelp.gotaWebView(act, "http://m.shop.example/yy/user/duobao.html", "夺宝记录");
			// If the current screen is not the main screen it is closed. The main screen itself is
			// kept, and its WebView goes back to the cart page instead.
			if(act.getClass() != OYMainAct.class){
				act.finish();
			}else {
				view.loadUrl("http://m.shop.example/yy/cart.html#sheet", WebViewUtil.getInstance().getWebViewHeader());
			}
		} else {
			isContinue = true;
		}
		
		return isContinue;
	}
	
	private static void toalipay(final String loadUrl ,final WebView view , final Activity act){
		String orderId = null;
		String iscarPay = "1";
		Pattern pattern = Pattern.compile(gotoalipayurl);
		Matcher matcher = pattern.matcher(loadUrl);
		// The anchored pattern can match at most once, so this loop sets orderId and the type from
		// one match. If nothing matches, the type stays "1" and orderId stays null.
		while (matcher.find()) {
			if (matcher.groupCount() <= 0) {
				return;
			}
			orderId = matcher.group(2);
			iscarPay = matcher.group(1);
		}
		final String tocartype = iscarPay;
		try {
			// No payment starts unless an order id was taken from the URL.
			if (!StringUtils.isEmpty(orderId)) {
				final AbstractPay pay = new AlipayImpl(act, false, true);
				pay.setSubject("一元夺包麦豆充值");
				pay.payOrder(orderId, new PayCallback() {
					@Override
					public void onSuccess(Map<String, String> data) {
						// A cart payment asks the server for a sheet id and opens the order submit
						// page for it. Any other payment shows the recharge result with the amount
						// paid.
						if(tocartype.equals("2")){
							MapiService.getInstance().oyGetsheetid(new HttpRequestUtil.DetailCallback<String>() {
								
								@Override
								public void onSuccess(String detail) {
									view.loadUrl("http://m.shop.example/yy/order/submit.html?sheetId="+detail, WebViewUtil.getInstance().getWebViewHeader());
									// Clearing history keeps Back from returning into the payment
									// pages.
									view.clearHistory();
								}
								
							});
						} else {
							// total_fee is parsed as a double and cut down to an int, so "9.90"
							// gives 9. A missing or unparsable fee leaves the amount at 0.
							int price =0;
							if(data.containsKey("total_fee")){
								try {
									Double pr = Double.parseDouble(data.get("total_fee"));
									price = pr.intValue();
								} catch (Exception e) {
								}
							}
							view.loadUrl(String.format("http://m.shop.example/yy/recharge_result.html?amount=%s", price),WebViewUtil.getInstance().getWebViewHeader() );
							view.clearHistory();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void tooydetail(String loadUrl ,WebView view ,Activity act){
		String apid="";
		String issueNo="";
		
		Pattern pattern = Pattern.compile(gotoOYdetail);
		Matcher matcher = pattern.matcher(loadUrl);
		while (matcher.find()) {
			if (matcher.groupCount() <= 0) {
				return;
			}
			apid = matcher.group(1);
			issueNo = matcher.group(2);
		}
		// apid and issueNo stay empty strings if nothing matched; the current flag passed here is
		// always "1".
		OYUIHelp.gotaDetail(act, apid, issueNo, "1");
	}
	
}
