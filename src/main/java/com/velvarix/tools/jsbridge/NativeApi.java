/*
 * Methods that JsBridge registers on its WebView under the name JSBridge, using the Activity given
 * at construction as the toast context.
 */
package com.velvarix.tools.jsbridge;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garnoren.common.string.StringUtil;

public class NativeApi {
	
	private static final String TAG = "NativeApi";
	
	private Activity activity;
	
	public NativeApi(Activity activity) {
		this.activity = activity;
	}
	
	public String say(String str) {
		Log.i(TAG, "say:" + str);
		
		return str;
	}

	public void showToast(String tost) {
		Toast.makeText(activity, tost, Toast.LENGTH_LONG).show();
	}
	
	public void openWindows(String jsonText) {
		// When StringUtil.isEmpty accepts the text, only a toast is shown; otherwise the text is
		// parsed as JSON, and a null parse result is replaced by an empty object.
		if (StringUtil.isEmpty(jsonText)) {
			Toast.makeText(activity, "pram's null", Toast.LENGTH_LONG).show();
		} else {
			JSONObject jsonObj = JSONObject.parseObject(jsonText);
			if(jsonObj == null){
				jsonObj = new JSONObject();
			}
			String controller = jsonObj.getString("controller");
		}
	}
}
