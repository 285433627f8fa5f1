/*
 * Singleton wrapper around HttpRequestUtil that sends the app's API requests with shared default
 * parameters, a set of headers and an MD5 signature. getInstance builds the default parameter map,
 * the initial headers and a signing callback that routes back to signParams. requestMapiAsyn
 * updates the time entry in that map, sends the request, and routes errors either to the caller's
 * error callback or to a log line plus toast. Headers are built once, so login changes reach later
 * requests only after refreshHeader.
 */
package com.velvarix.tools;

import com.alibaba.fastjson.JSONObject;
import com.A.Model.net.MYunUserDataCache;
import com.A.Model.user.UserModel;
import com.A.cache.MBBNewUserDataCache;
import com.garnoren.common.date.DateUtils;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestCallback;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.util.MD5Utils;
import com.britenix.android.velvarix.AppContext;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * MBB通过MAPI
 * 
 */
public class MapiUtil {
	private static MapiUtil instance;

	private static HttpRequestUtil httpRequestUtil;

	/**
	 * The same map object is handed to HttpRequestUtil in getInstance; requestMapiAsyn updates its
	 * time entry in place.
	 */
	private static Map<String, String> defaultParams;

	private MapiUtil() {
	}

	public static MapiUtil getInstance() {
		// instance is assigned before HttpRequestUtil is built because both the initial headers
		// and the signing callback go through it.
		if (instance == null) {
			instance = new MapiUtil();
			defaultParams = new HashMap<>();
			 // This timestamp is set here and refreshed before each request.
			 defaultParams.put("time", DateUtils.dateToTime(new Date()));  
			httpRequestUtil = new HttpRequestUtil(AppContext.getInstance(),
					defaultParams, instance.initHeader(),
					new HttpRequestUtil.SignParamsInterface() {

						@Override
						public String signParams(Map<String, String> params) {
							return instance.signParams(params);
						}
					});
		}
		return instance;
	}

	public void requestMapiAsyn(String url, Map<String, String> params,
			final HttpRequestUtil.RequestCallback callback,
			final HttpRequestUtil.RequestCallbackError callbackError) {
		MBBLog.i(this, "url=" + url + ",params=" + params);
		defaultParams.put("time", DateUtils.dateToTime(new Date()));
		httpRequestUtil.requestAsync(url, params, new HttpRequestCallback() {

			@Override
			public void onSuccess(JSONObject obj) {
				if (callback != null) {
					callback.onResult(obj);
				}
			}

			@Override
			public void onError(String errorMsg) {
				// With an error callback the message is dropped and the callback gets no argument;
				// without one, the error is logged and the user sees a fixed network-error toast.
				if (callbackError != null) {
					callbackError.onError();
				}else{
					MBBLog.e("requestMapiAsyn", "onError: "+errorMsg);
					AppContext.getInstance().showShortToast("网络异常，请检查网络");
				}
			}
		});
	}

	public void requestMapiAsyn(String url, Map<String, String> params,
			final HttpRequestUtil.RequestCallback callback) {
		// A null error callback selects the log-and-toast path.
		requestMapiAsyn(url, params, callback, null);
	}

	public void refreshHeader() {
		// Headers are a snapshot, so this must run after login, logout or a session change for the
		// new user_id and token to be sent.
		httpRequestUtil.setDefaultHeader(initHeader());
	}

	/**
	 * The session id from shared preferences is the fallback. The logged-in user overrides it and
	 * adds user_id and session_id (the login token).
	 */
	public Map<String, String> initHeader() {
		Map<String, String> header = new HashMap<String, String>();
		header.put("appkey", "YOUR_APP_KEY");
		// Promotion and CPS ids are read from SystemConstant each time the header is built; the
		// CPID and iOS token are sent as empty strings.
		header.put(Constant.PROMOTION_ID, SystemConstant.getCpsCid());
		header.put(Constant.CPS_UID, SystemConstant.getCpsUid());
		header.put(Constant.CPS_CPID, "");
		header.put(Constant.IOS_APNSTOKEN, "");// 苹果使用 无须关注
		header.put("platform", Constant.PLATFORMVALUE);
		header.put(Constant.CLIENT_VERSION, SystemConstant.getClientVerValue());
		header.put("request_url", "");
		header.put(Constant.PROTOCOL_VERSION, Constant.VERSION_NOVALUE);
		header.put("networkType", Constant.NETWORK_TYPE);
		header.put(Constant.USER_SESSION_ID, SharedPreferencesUtil.getInstance().getHttpHeadSP().getString(Constant.USER_SESSION_ID, ""));

		if (MBBNewUserDataCache.getInstance().getUserModel() != null) {
			UserModel user = MBBNewUserDataCache.getInstance().getUserModel();
			header.put("user_id", "" + user.getSysNo());
			header.put(Constant.USER_SESSION_ID, MYunUserDataCache.getInstance().getToken());
			header.put("session_id", MYunUserDataCache.getInstance().getToken());
		}
		return header;
	}

	private String signParams(Map<String, String> params) {
		// Keys are sorted in natural String order so the signature does not depend on HashMap
		// iteration order.
		Object[] keys = params.keySet().toArray();
		Arrays.sort(keys);

		StringBuilder kvb = new StringBuilder();
		for (Object key : keys) {
			// The sign entry is left out so an existing signature never feeds into the new one.
			if ("sign".equals(key)) {
				continue;
			}

			if (kvb.length() > 0) {
				kvb.append("&");
			}

			// A null value is appended as the text null.
			kvb.append(key).append("=").append(params.get(key));
		}

		// sign
		// platform & appkey & kvb
		StringBuilder paramsString = new StringBuilder();
		// Example: {b=2, a=1, sign=x} gives a=1&b=2, and the result is the MD5 of the platform
		// value, the appkey literal and that string, joined by &. The appkey here must match the
		// header's. An empty map still signs, ending in a trailing &.
		paramsString.append(Constant.PLATFORMVALUE).append("&")
				.append("YOUR_APP_KEY").append("&")
				.append(kvb);
		return MD5Utils.md5(paramsString.toString());
	}
}
