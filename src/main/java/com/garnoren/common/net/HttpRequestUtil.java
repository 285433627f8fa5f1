package com.garnoren.common.net;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garnoren.common.log.MBBLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Http请求工具类
 * */
public class HttpRequestUtil{

	private Context context;
	
	private RequestQueue queue;
	
	private Map<String, String> defaultParams;//通用参数
	
	private Map<String, String> defaultHeader;//通用请求头信息
	
	private SignParamsInterface signParamsUtil;//签名方法
	
	/**
	 * 构造函数 初始化调用
	 * @param context
	 * @param defaultParams 默认参数
	 * @param defaultHeader 默认请求头
	 * @param sign 请求参数签名规则
	 * */
	public HttpRequestUtil(Context context,Map<String, String> defaultParams,
			Map<String, String> defaultHeader,SignParamsInterface sign){
		this.context = context;
		// Each instance creates its own Volley queue, so one instance should be shared rather than
		// built per request.
		this.queue = Volley.newRequestQueue(context);
		this.defaultParams = defaultParams;
		this.defaultHeader = defaultHeader;
		this.signParamsUtil = sign;
	}
	/**
	 * 执行请求  使用默认参数，无更多参数
	 * @param url
	 * @param callback
	 * */
	public void requestAsync(String url,HttpRequestCallback callback){
		requestAsync(url, null, callback);
	}
	
	/**
	 * 执行请求
	 * @param url 请求地址
	 * @param params 自定义请求参数
	 * @param callback 请求回调接口
	 * */
	public void requestAsync(String url,final Map<String,String> params,final HttpRequestCallback callback){
		requestAsync(url, params, null, callback);
	}
	/**
	 * 执行请求
	 * @param url 请求地址
	 * @param params 自定义请求参数
	 * @param header 自定义请求头部
	 * @param callback 请求回调接口
	 * */
	public void requestAsync(String url,final Map<String,String> params,final Map<String,String> header,
			final HttpRequestCallback callback){
		// Every request is sent as a POST form; params, header and callback may each be null.
		MBBLog.i(MBBLog.NET, "url="+url+",params="+params);
		StringRequest request = new StringRequest(Request.Method.POST, 
				url, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						MBBLog.i(MBBLog.NET, s);
						if(callback != null){
							try {
								// A body that is not valid JSON is only logged, so the callback
								// then receives neither success nor error.
								callback.onSuccess(JSONObject.parseObject(s));
							}catch (JSONException e){
								MBBLog.e(MBBLog.NET,e.getMessage());
							}
						}
					}
		},new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if(callback != null){
							callback.onError(error.getMessage());
						}
					}
		}){
			@Override
			protected Map<String, String> getParams() {
				if(params != null){
					//添加通用参数
					if(defaultParams != null){
						params.putAll(defaultParams);
					}
					//签名
					if(signParamsUtil != null){
						params.put("sign",signParamsUtil.signParams(params));
					}
					return params;
				}else{
					// With no caller params, the shared default map itself is signed and sent. It
					// is created here if absent so the sign entry has somewhere to go.
					if(defaultParams == null){
						defaultParams = new HashMap<String, String>();
					}
					//签名
					if(signParamsUtil != null){
						defaultParams.put("sign",signParamsUtil.signParams(defaultParams));
					}
					return defaultParams;
				}
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				if(defaultHeader == null){
					return header != null ? header : super.getHeaders();
				}
				if(header != null){
					Map<String, String> merged = new HashMap<String, String>(defaultHeader);
					merged.putAll(header);
					return merged;
				}
				return defaultHeader;
			}
		};
		queue.add(request);
		queue.start();
	}
	/**
	 * 添加请求参数签名接口函数
	 * */
	public interface SignParamsInterface {
		public String signParams(Map<String,String> params);
	}
	
	public interface RequestCallback{
		public void onResult(JSONObject response);
	}
	
	public interface RequestCallbackError{
		public void onError();
	}
	
	public interface RequestExceptionCallback{
		public void onException(JSONObject response);
	}
	
	public interface ListCallback<T> {

		public void onSuccess(T result, int count);
	}

	public interface DetailCallback<T> {

		public void onSuccess(T result);
	}
	
	public interface ProgressCallback {
		public void onProgress(float progress);
	}

	/**
	 * Applies to requests whose headers are read after this call. Null leaves only the per-request
	 * headers.
	 */
	public void setDefaultHeader(Map<String, String> defaultHeader) {
		this.defaultHeader = defaultHeader;
	}
	
}
