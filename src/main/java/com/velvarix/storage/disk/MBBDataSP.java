/*
 * Caches JSON objects in preferences under the MD5 of url plus params, so the same request text
 * maps to the same entry. Both methods do the disk work on a new thread and post the outcome to
 * the global handler, so callbacks run on that handler's thread.
 */
package com.velvarix.storage.disk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.util.MD5Utils;
import com.britenix.android.velvarix.AppContext;

/**
 * 数据的本地持久化
 * 
 */
public class MBBDataSP extends MBBAbstractSP {

	public MBBDataSP(Context context) {
		super(context);
	}
	
	/**
	 * 存储数据
	 * @param url
	 * @param params
	 * @param jsonObject
	 * @param callback
	 */
	public void saveDataAsync(final String url, final String params, final JSONObject jsonObject, final SaveDataCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The key depends only on the joined text of url and params, so repeating a
				// request reads or overwrites the same entry.
				final String key = MD5Utils.md5(url + params);
				// commit writes synchronously and returns whether the write succeeded; that flag
				// is what the callback receives.
				final boolean result = sharedPreferences.edit().putString(key, jsonObject.toJSONString()).commit();
				AppContext.getInstance().getGlobalHandler().post(new Runnable() {
					
					@Override
					public void run() {
						if (null != callback) {
							callback.onResult(result);
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * 获取数据
	 * @param url
	 * @param params
	 * @param callback
	 */
	public void getDataAsync(final String url, final String params, final GetDataCallback callback) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Without a callback nothing is read at all.
				if (null != callback) {
					final String key = MD5Utils.md5(url + params);
					final String dataStr = sharedPreferences.getString(key, null);
					AppContext.getInstance().getGlobalHandler().post(new Runnable() {
						
						@Override
						public void run() {
							// A missing or empty entry is reported as null rather than parsed.
							if (StringUtil.isEmpty(dataStr)) {
								callback.onResult(null);
							} else {
								callback.onResult(JSONObject.parseObject(dataStr));
							}
						}
					});
				}
			}
		}).start();
	}
	
	public static interface SaveDataCallback {
		void onResult(boolean result);
	}
	
	public static interface GetDataCallback {
		void onResult(JSONObject data);
	}
}
