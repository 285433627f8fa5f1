package com.velvarix.api;

import com.garnoren.common.net.HttpRequestUtil;

/**
 * 麦包团相关 API
 */
public class MapiTuan extends MApi {

	/**
	 * MapiService parses the whole result object into an MBBTuanBean.
	 */
	public static void getTuanList(HttpRequestUtil.RequestCallback callback) {
	}

}
