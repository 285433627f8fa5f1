package com.velvarix.tools.jsbridge;

import com.alibaba.fastjson.JSONObject;

public interface JSBridgeHandler {
	
	/**
	 * js调用本地java方法
	 * @param jsonObject
	 * @param callback
	 */
	public void hanlder(JSONObject jsonObject, JSBridgeCallback callback);
}
