/*
 * Adds the shop's calls for shop data, statistics, notices, missions, share activities and items,
 * orders, shop templates and withdrawal on top of MapiService. It reuses that class's
 * package-level params, list, detail and request helpers. The list calls give the answer's "data"
 * as beans together with "totalCount", the detail calls give "data" as one bean, and withdraw
 * hands the raw answer to the caller.
 */
package com.velvarix.api;

import com.velvarix.tools.MapiUrl;
import com.velvarix.wm.bean.WMMissionBean;
import com.velvarix.wm.bean.WMNoticeBean;
import com.velvarix.wm.bean.WMOrderBean;
import com.velvarix.wm.bean.WMShareActivityBean;
import com.velvarix.wm.bean.WMShareItemBean;
import com.velvarix.wm.bean.WMShopDataBean;
import com.velvarix.wm.bean.WMShopTempBean;
import com.velvarix.wm.bean.WMStatisBean;
import com.garnoren.common.net.HttpRequestUtil;

import java.util.List;

/**
 * 代购service
 */
public class WMMapiService extends MapiService {

	/**
	 * Separate from MapiService's own instance, so the two getInstance() methods return different
	 * objects, each with its own Gson.
	 */
	private static WMMapiService instance;

	/**
	 * Created on the first call through MapiService's public constructor and reused afterwards.
	 */
	public static WMMapiService getInstance() {
		if (instance == null) {
			instance = new WMMapiService();
		}
		return instance;
	}

	public void getShopData(HttpRequestUtil.DetailCallback<WMShopDataBean> callback) {
		detail(MapiUrl.wmGetShopData, params(), WMShopDataBean.class, callback, null);
	}

	public void getStatis(HttpRequestUtil.DetailCallback<WMStatisBean> callback) {
		detail(MapiUrl.wmGetStatis, params(), WMStatisBean.class, callback, null);
	}

	public void getNoticeList(int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<WMNoticeBean>> callback) {
		list(MapiUrl.wmGetNoticeList, params("pageIndex", pageIndex, "pageSize", pageSize), WMNoticeBean.class, callback, null);
	}

	public void getMissionList(int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<WMMissionBean>> callback) {
		list(MapiUrl.wmGetMissionList, params("pageIndex", pageIndex, "pageSize", pageSize), WMMissionBean.class, callback, null);
	}

	public void getShareActivityList(int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<WMShareActivityBean>> callback) {
		list(MapiUrl.wmGetShareActivityList, params("pageIndex", pageIndex, "pageSize", pageSize), WMShareActivityBean.class, callback, null);
	}

	/**
	 * type is NEW or HOT.
	 */
	public void getShareItemList(String type, int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<WMShareItemBean>> callback) {
		list(MapiUrl.wmGetShareItemList, params("type", type, "pageIndex", pageIndex, "pageSize", pageSize), WMShareItemBean.class, callback, null);
	}

	/**
	 * settleStatus is SUCCESS, WAIT, INVALID or ALL.
	 */
	public void getOrderList(String settleStatus, int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<WMOrderBean>> callback) {
		list(MapiUrl.wmGetOrderList, params("settleStatus", settleStatus, "pageIndex", pageIndex, "pageSize", pageSize), WMOrderBean.class, callback, null);
	}

	public void getShopTempList(HttpRequestUtil.ListCallback<List<WMShopTempBean>> callback) {
		list(MapiUrl.wmGetShopTempList, params(), WMShopTempBean.class, callback, null);
	}

	/**
	 * Withdraws amount yuan of the balance to the Alipay account zfbAccount.
	 */
	public void withdraw(int amount, String realName, String zfbAccount, HttpRequestUtil.RequestCallback callback, HttpRequestUtil.RequestExceptionCallback exception) {
		// The int amount goes out as its decimal text, so 50 is sent as "50"; params() drops a
		// realName or zfbAccount that is null.
		request(MapiUrl.wmWithdraw, params("amount", amount, "realName", realName, "zfbAccount", zfbAccount), callback, exception);
	}
}
