/*
 * Decides how links met in a web view are handled. JumpRule opens a native product page for
 * product-detail links, taking productId from the query, and loads any other link in the web view
 * with the shared headers. JumpRule1 takes over add-order, get-order-detail and some login links:
 * it parses the query into a map, then submits the order and follows the payment path named by the
 * payment parameter, or opens the native order detail or login screen. It returns false for the
 * links it handled and true for the rest.
 */
package com.A.WebViewBridgeUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.A.Model.Customer.AddOrderSkuModel;
import com.A.Model.addorder.OrderModel;
import com.A.Model.net.MYunUserDataCache;
import com.A.Model.net.OKHttpUtil;
import com.A.Model.payorder.WftPayModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.google.gson.reflect.TypeToken;
import com.velvarix.activity.MBBActivityAct2;
import com.velvarix.activity.member.MBBOrderDetailAct;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.others.JsonHelp;
import com.velvarix.pay.AbstractPay;
import com.velvarix.pay.AlipayImpl;
import com.velvarix.pay.PayCallback;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.WebViewUtil;
import com.velvarix.wm.utils.UIHelper;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.util.ToastUtil;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.britenix.android.velvarix.AppContext;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WebJumpRule {

public static void JumpRule(String url,Activity aty,WebView webview){
	if(url.contains("product-detail")){
		// split takes a regex, so ? is bracketed; array[1] is the text between the first and any
		// second ?. Example: h/product-detail?productId=42&a=1 gives productId=42&a=1, then 42,
		// and both the sku and spu extras become 42.
		String	array[]=url.split("[?]");//拆分域名后部分
		if(array!=null&&array.length>=2){
			String	result[]=array[1].split("&");//拆分差后部分每一项参数
			if(result!=null){
				for(String each:result){
					// Matching is by substring, so any parameter whose text contains productId
					// counts, and the breaks stop at the first such parameter whether or not it
					// yields a page.
					if(each.contains("productId")){
						String productid[]=each.split("=");
						if(productid!=null&&productid.length>=2){
							String productidStr=productid[1];
							if(productidStr!=null){
								Intent intent = new Intent();
								try{
								intent.putExtra("sku", Integer.parseInt(productidStr));  //商品的productId
								intent.putExtra("spu", Integer.parseInt(productidStr));
								}catch(NumberFormatException e){
									break;
								}
						        MBBActDispatcher.goMBBItemDetailAct(aty,intent);
						        break;
							}
						}
						break;
					}
				}
						
			}
		}
	}else{
		webview.loadUrl(url, WebViewUtil.getInstance().getWebViewHeader());
	}
	
}
	public static boolean JumpRule1(String url,final Activity aty,final WebView webview,final String tag){
		boolean flag=true;
		if(url.contains("add-order")){
			String array[]=url.split("[?]");
			final Map<String,Object> urlmaps=new HashMap<String,Object>();
			if(array.length>1){
				String result[]=array[1].split("&");
				for(String each:result){
					String j[]=each.split("=");
					// items and couponSysNos hold JSON that is parsed as-is, without URL decoding;
					// only remark and billName are decoded. A key with no value, including key=
					// because split drops trailing empty strings, is stored as an empty string.
					if(j[0].equals("items")&&j.length>1){
						urlmaps.put(j[0], JsonHelp.json2Bean(j[1], new TypeToken<ArrayList<AddOrderSkuModel>>() {}.getType()));
					}else if(j[0].equals("couponSysNos")&&j.length>1){
						urlmaps.put(j[0], JsonHelp.json2Bean(j[1], new TypeToken<ArrayList<Integer>>() {}.getType()));
					}else if(j.length==1){
						urlmaps.put(j[0], "");
					}else if(j[0].equals("remark")||j[0].equals("billName")){
						urlmaps.put(j[0], URLDecoder.decode(j[1]));
					}else if(isInteger(j[1])){
						try{
							urlmaps.put(j[0], Integer.parseInt(j[1]));
						}catch(NumberFormatException e){
							urlmaps.put(j[0], j[1]);
						}
					}else{
						urlmaps.put(j[0], j[1]);
					}
				}
			}
			// source is set after parsing, so it replaces any source parameter in the link.
			urlmaps.put("source", 4);
			
			MBBLog.i("urlmaps----->", urlmaps.toString());
			MYunApi.addOrder(urlmaps, tag, new MYunRequestCallback<OrderModel>(){

				@Override
				public void onSuccess(final OrderModel obj) {
					final String url="http://" + OKHttpUtil.serverHost() + "/Orders/order-submit-success?source=app&oid="+String.valueOf(obj.getSysNo())+"&token="+MYunUserDataCache.getInstance().getToken();
					
					// payment matches only as an Integer, which payment=1 becomes during parsing;
					// any other value, or none, goes straight to the success page.
					if(Integer.valueOf(1).equals(urlmaps.get("payment"))){
						if(obj.getPaymentStatus()==10){//已付款
							webview.loadUrl(url);
						}else{
							AbstractPay payApi=new AlipayImpl(aty);
							
							// The pay order id joins the order number and the total with ~, for
							// example 123~ followed by the amount.
							String orderId=obj.getSysNo()+"~"+obj.getTotalAmount();
							payApi.payOrder(orderId, new PayCallback() {
								
								@Override
								public void onSuccess(Map<String, String> resultMap) {
									AppContext.getInstance().showShortToast("支付成功");
									AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.order"));
									webview.loadUrl(url);
								}
							});
						}
					}else if(Integer.valueOf(2).equals(urlmaps.get("payment"))){
						if(obj.getPaymentStatus()==10){//已付款
							webview.loadUrl(url);
						}else{
							MYunApi.payWftProOrder(obj.getSysNo(),obj.getTotalAmount(), tag, new MYunRequestCallback<WftPayModel>(){

								@Override
								public void onSuccess(WftPayModel result2) {
									RequestMsg msg = new RequestMsg();
									msg.setTokenId(result2.getTokenid());
									//微信支付
									msg.setTradeType(MainApplication.WX_APP_TYPE);
									//微信分配的AppID
									msg.setAppId("YOUR_WECHAT_APP_ID");
									// The success page is loaded right after the payment plugin is
									// launched, without waiting for a payment result.
									PayPlugin.unifiedAppPay(aty, msg);
									webview.loadUrl(url);
								}

								@Override
								public void onFailure(String msg) {
									UIHelper.ToastMessage(aty, msg);
								}
								
								
							
							
							});
						}
					}else if(Integer.valueOf(3).equals(urlmaps.get("payment"))){
						if(obj.getPaymentStatus()==10){//已付款
							webview.loadUrl(url);
						}else{
							
							Intent intent1=new Intent();
							intent1.setClass(AppContext.getInstance(), MBBActivityAct2.class);
							// NEW_TASK is required because the activity is started from the
							// application context, not from an Activity; the order travels as JSON
							// under the key obj.
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle=new Bundle();
							bundle.putString("obj", JsonHelp.toJson(obj));
							intent1.putExtras(bundle);
							AppContext.getInstance().startActivity(intent1);
							webview.loadUrl(url);
						}
					}else{
						webview.loadUrl(url);
					}
				}

				@Override
				public void onFailure(String msg) {
					ToastUtil.getInstance().showShortToast(AppContext.getInstance(), msg);
					
				}
				
				
			
			});

			flag=false;
		}else if(url.contains("get-order-detail")){
			String array[]=url.split("[?]");
			Map<String,Object> urlmaps=new HashMap<String,Object>();
			if(array.length>1){
				String result[]=array[1].split("&");
				for(String each:result){
					String j[]=each.split("=");
					if(j.length==1){
						urlmaps.put(j[0], "");
					}else{
						urlmaps.put(j[0], j[1]);
					}
				}
			}
			Intent intent=new Intent();
			// Every value in this branch is a string, so the cast holds; a link without orderId
			// passes null as the orderid extra.
			intent.putExtra("orderid", (String)urlmaps.get("orderId"));
			intent.setClass(AppContext.getInstance(), MBBOrderDetailAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.getInstance().startActivity(intent);
			flag=false;
		}else if(url.contains("Customers")&&url.contains("login")&&!AppContext.getInstance().isMainFragment){
		
			Intent intent2=new Intent();
			intent2.setClass(aty, UserLoginActivity.class);
			// The login screen opens only when the link has both Customers and login and the main
			// fragment flag is off, with request code 0.
			aty.startActivityForResult(intent2, 0);
			flag=false;
		
		}
		return flag;
	}
   public static boolean isInteger(String str) {
	    // The digit class uses *, so a lone + or - also matches; callers must still handle
	    // parseInt failing.
	    Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
	    return pattern.matcher(str).matches();
	}
}
