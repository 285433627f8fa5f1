/*
 * Requests the Tuan list from MapiUrl.getTuanList with no parameters and wraps the callback in
 * RequestCallbackImpl; MapiService.getTuanList turns the answer into an MBBTuanBean.
 */
package com.velvarix.api;

import com.velvarix.tools.MapiUrl;
import com.velvarix.tools.MapiUtil;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.net.RequestCallbackImpl;

/**
 * 麦包团相关 API
 */
public class MapiTuan extends MApi {

	public static void getTuanList(HttpRequestUtil.RequestCallback callback) {
		MapiUtil.getInstance().requestMapiAsyn(MapiUrl.getTuanList, null, new RequestCallbackImpl(callback));
	}

}
