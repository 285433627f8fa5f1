package com.garnoren.common.net;

import com.alibaba.fastjson.JSONObject;

/**
 * http请求回调接口
 * */
public interface HttpRequestCallback{
	
	/**
	 * Receives the response body parsed as a fastjson object; it is not called when the body fails
	 * to parse.
	 */
	void onSuccess(JSONObject object);
	
	/**
	 * Receives the Volley error message, which may be null.
	 */
	void onError(String errMsg);

}
