/*
 * Single-method callback that receives a result as a fastjson JSONObject.
 */
package com.velvarix.tools.jsbridge;

import com.alibaba.fastjson.JSONObject;

public interface JSBridgeCallback {

	/**
	 * 后台返回数据回调
	 * @param jsonObject
	 */
	public void callBack(JSONObject jsonObject);
}
