/*
 * Sends an ads request for a comma-separated locations string through MapiUtil's asynchronous
 * call; MapiService.loadAds builds that string and splits the answer's "ads" object per location.
 */
package com.velvarix.api;

import com.velvarix.tools.MapiUrl;
import com.velvarix.tools.MapiUtil;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.net.RequestCallbackImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告相关API
 */
public class MapiAd extends MApi {

	public static void loadAds(String locations, final HttpRequestUtil.RequestCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("locations", locations);
		MapiUtil.getInstance().requestMapiAsyn(MapiUrl.ads, params, new RequestCallbackImpl(callback));
	}
}
