package com.velvarix.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.entity.MBBCategoryItemBean;
import com.velvarix.entity.MBBTuanBean;
import com.velvarix.entity.UserBean;
import com.velvarix.form.ItemListForm;
import com.velvarix.model.ItemModel;
import com.velvarix.storage.cache.MBBUserDataCache;
import com.velvarix.storage.disk.MBBDataSP;
import com.velvarix.storage.disk.MBBUserSP;
import com.velvarix.tools.MapiUrl;
import com.velvarix.tools.UserInfoUtil;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapiService {

	public static final String MBB_CART_COUNT = "mbb.cartCount";
	public static final String USER_INFO_COUNT = "mbb.user.count";
	public static final String USER_LOGIN = "mbb.user.login";
	public static final String ORDER = "mbb.order";

	private Gson gson;

	/**
	 * Three days in seconds: 60 * 60 * 24 * 3 = 259200.
	 */
	private static int THREE_DAYS = 1 * 60 * 60 * 24 * 3;
	private static MapiService instance;
	private static final String TAG = "MapiService";

	public MapiService() {
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}

	/**
	 * The instance is created on the first call, and later calls return that same instance.
	 */
	public static MapiService getInstance() {
		if(instance == null) {
			instance = new MapiService();
		}
		return instance;
	}

	/**
	 * Cached item details are cleared whenever a user bean is stored. The disk write runs on its
	 * own thread and may finish after this method returns.
	 */
	private void saveMBBUserbean(final UserBean userBean) {
		ItemModel.getInstance().clearItemDetailCache();
		MBBUserDataCache.getInstance().setUserBean(userBean);
		UserInfoUtil.getInstance().saveUserSession(userBean);
		new Thread(new Runnable() {
			@Override
			public void run() {
				MBBUserSP userSP = new MBBUserSP(AppContext.getInstance());
				userSP.saveUserBean(userBean);
			}
		}).start();
	}

	/**
	 * The cache key is form.toString(). A missing entry, or one without "itemList", calls no
	 * callback.
	 */
	public void getItemList(ItemListForm form, final int pageIndex, final int pageSize, final HttpRequestUtil.ListCallback<List<MBBCategoryItemBean>> callback, boolean isLoadFromStorageFirst) {
		if(isLoadFromStorageFirst) {
			final MBBDataSP dataSP = new MBBDataSP(AppContext.getInstance());
			dataSP.getDataAsync(MapiUrl.categoriesForList, form.toString(), new MBBDataSP.GetDataCallback() {
				
				@Override
				public void onResult(JSONObject result) {
					if(result != null && result.containsKey("itemList")) {
						List<MBBCategoryItemBean> itemList = gson.fromJson(result.getJSONArray("itemList").toJSONString(), new TypeToken<List<MBBCategoryItemBean>>() {}.getType());
						// getIntValue gives 0 when "itemCount" is absent.
						callback.onSuccess(itemList, result.getIntValue("itemCount"));
					}
				}
			});
		}
	}

	public void getTuanList(final HttpRequestUtil.DetailCallback<MBBTuanBean> callback) {
		MapiTuan.getTuanList(new HttpRequestUtil.RequestCallback() {

			@Override
			public void onResult(JSONObject object) {
				MBBTuanBean tuan = gson.fromJson(object.toJSONString(), MBBTuanBean.class);
				callback.onSuccess(tuan);
			}
		});
	}

	public void loadAds(final String[] locations, final HttpRequestUtil.DetailCallback<Map<String, List<MBBAdBean>>> adCallback, boolean isLoadFromStorageFirst) {
		// For {"a","b"} this builds "a,b,", which is the cache key. The request gets "a,b", so
		// locations must not be empty or the substring call throws.
		String locationsStr = "";
		for(final String l : locations) {
			locationsStr += l + ",";
		}
		final MBBDataSP dataSP = new MBBDataSP(AppContext.getInstance());
		// With storage first, adCallback may fire twice: once from the cache, then again from the
		// network.
		if(isLoadFromStorageFirst) {
			dataSP.getDataAsync(MapiUrl.ads, locationsStr, new MBBDataSP.GetDataCallback() {

				@Override
				public void onResult(JSONObject object) {
					if(object != null && object.containsKey("ads")) {
						Map<String, List<MBBAdBean>> map = new HashMap<String, List<MBBAdBean>>();
						for(String l : locations) {
							// Locations with no entry or an empty array are left out of the map,
							// so callers must handle missing keys.
							if(object.getJSONObject("ads").containsKey(l) && object.getJSONObject("ads").getJSONArray(l).size() > 0) {
								List<MBBAdBean> adList = gson.fromJson(object.getJSONObject("ads").getJSONArray(l).toJSONString(), new TypeToken<List<MBBAdBean>>() {}.getType());
								map.put(l, adList);
							}
						}
						adCallback.onSuccess(map);
					}
				}
			});
		}
		final String finalLocationStr = locationsStr;
		MapiAd.loadAds(locationsStr.substring(0, locationsStr.length() - 1), new HttpRequestUtil.RequestCallback() {

			@Override
			public void onResult(JSONObject object) {
				// The response is saved under the same key the cached read uses, trailing comma
				// included.
				dataSP.saveDataAsync(MapiUrl.ads, finalLocationStr, object, null);
				Map<String, List<MBBAdBean>> map = new HashMap<String, List<MBBAdBean>>();
				for(String l : locations) {
					if(object.getJSONObject("ads").containsKey(l) && object.getJSONObject("ads").getJSONArray(l).size() > 0) {
						List<MBBAdBean> adList = gson.fromJson(object.getJSONObject("ads").getJSONArray(l).toJSONString(), new TypeToken<List<MBBAdBean>>() {}.getType());
						map.put(l, adList);
					}
				}
				adCallback.onSuccess(map);
			}
		});
	}

}
