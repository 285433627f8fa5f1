// Stand-in for the Baidu social SDK's IBaiduListener: the outcome of a share or sign-in.
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaiduListener {
	void onComplete();

	void onComplete(JSONObject result);

	void onComplete(JSONArray result);

	void onError(BaiduException e);

	void onCancel();
}
