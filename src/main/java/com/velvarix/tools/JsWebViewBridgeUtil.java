package com.velvarix.tools;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.garnoren.common.string.StringUtil;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsWebViewBridgeUtil{
	private final static String TAG = "JsWebViewBridgeUtil";
	private final static String BRIDGE_REG = "mbb://webviewbridge/([^/]*)/\\?params=([^&]*)&callback=(.*)";
	
	/**
	 * 模拟JS与安卓的WebViewBridge,要求必须由JS主动发起.
	 * @param urlStr 桥接地址
	 * @param act 当前Activity
	 * @param callback 回调
	 */
	public static boolean invokeJavascript(String urlStr, Activity act, JsWebViewCallback callback){
		boolean result = true ;
		Pattern r = Pattern.compile(BRIDGE_REG);
		Matcher m = r.matcher(urlStr);
		// find searches anywhere in the string, so text before the scheme is tolerated. A URL that
		// does not match returns true without running anything. URLDecoder.decode without a
		// charset uses the platform default encoding.
		if(m.find()){
			String method = m.group(1);
			String params = m.group(2);
			JSONObject paramsObj = JSONObject.parseObject(URLDecoder.decode(params));
			if(paramsObj == null){
				paramsObj = new JSONObject();
			}
			result = _invoke(act, method, paramsObj, callback);
		}
		return result;
	}

	/**
	 * Returns false for share, closeWindow and unknown methods. Only openWindow with an empty
	 * controller returns true. For share, platform "all" passes a null platform to ShareUtil.
	 * openWindow loads the class by name and copies every param, including controller itself, as a
	 * string extra. It then starts the activity for a result with request code 0, and a failure is
	 * only logged.
	 */
	private static boolean _invoke(Activity act, String method, JSONObject paramsObj, JsWebViewCallback callback){
		boolean flag = false;
		Log.i(TAG, String.format("method=%s,paramsObj=%s", method, paramsObj));
		JsWebViewCallbackResult result = new JsWebViewCallbackResult();
		result.method = method;
		result.params = paramsObj.toJSONString();


		if("share".equals(method)){
			String platform = paramsObj.getString("platform");
			String title = paramsObj.getString("title");
			String content = paramsObj.getString("content");
			String imageUrl = paramsObj.getString("imageUrl");
			String link = paramsObj.getString("link");
			if("all".equals(platform)){
				ShareUtil.getInstance().sharePlatform(act,null, title, content, imageUrl, link);
			}else{
				ShareUtil.getInstance().sharePlatform(act,platform, title, content, imageUrl, link);
			}
		}else if("openWindow".equals(method)){
			String controller = paramsObj.getString("controller");
			if(StringUtil.isEmpty(controller)){
				return true;
			}
			try{
				Class clz = Class.forName(controller);
				Intent intent = new Intent(act.getApplicationContext(), clz);
				for(String key : paramsObj.keySet()){
					intent.putExtra(key, paramsObj.getString(key));
				}
				act.startActivityForResult(intent, 0);
			}catch(Exception e){
				Log.e(TAG, e.getMessage());
			}
		}else if("closeWindow".equals(method)){
			act.finish();
		}
		return flag;
	}
}
