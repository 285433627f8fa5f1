/*
 * Sends the app's mobile API calls for the shop, the second-hand market, the one-yuan draws, the
 * user and the message center through one shared instance. The public methods mostly build their
 * parameters with params() and send them through request(), which hands them to MapiUtil's
 * asynchronous call. list() and detail() sit on top of request() and turn the answer's "data" into
 * beans. Answers arrive as fastjson objects and become beans through one Gson instance, by writing
 * the value back to JSON text first. getItemList and loadAds can also answer from the MBBDataSP
 * disk store before the network answer arrives, and they save each fresh answer back to it.
 */
package com.velvarix.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velvarix.bean.ESAddressForm;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.entity.MBBAddressBean;
import com.velvarix.entity.MBBCategoryItemBean;
import com.velvarix.entity.MBBMsgTypeBean;
import com.velvarix.entity.MBBTuanBean;
import com.velvarix.entity.UserBean;
import com.velvarix.ershou.bean.ESAddressBean;
import com.velvarix.ershou.bean.ESCommentBean;
import com.velvarix.ershou.bean.ESComplainBean;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.ershou.bean.ESTagBean;
import com.velvarix.ershou.bean.ESUserAccountBean;
import com.velvarix.ershou.bean.OrderBean;
import com.velvarix.ershou.bean.SimpleUserBean;
import com.velvarix.ershou.bean.WithdrawBean;
import com.velvarix.ershou.storage.cache.ESUserAccountCache;
import com.velvarix.ershou.storage.cache.ESUserDataCache;
import com.velvarix.form.ItemListForm;
import com.velvarix.model.ItemModel;
import com.velvarix.oneyuan.bean.OyCarItemBean;
import com.velvarix.oneyuan.bean.OyIssueHistoryBean;
import com.velvarix.oneyuan.bean.OyIssueItemBean;
import com.velvarix.oneyuan.bean.OyIssueListBean;
import com.velvarix.oneyuan.bean.OyItemListBean;
import com.velvarix.oneyuan.bean.OyLuckRecordBean;
import com.velvarix.oneyuan.bean.OyLuckTopBean;
import com.velvarix.oneyuan.bean.OyMainPicBean;
import com.velvarix.oneyuan.bean.OyOrderItemBean;
import com.velvarix.oneyuan.bean.OyPayLogBean;
import com.velvarix.oneyuan.bean.OyRuleBean;
import com.velvarix.oneyuan.bean.OyShareItemBean;
import com.velvarix.storage.cache.MBBUserDataCache;
import com.velvarix.storage.disk.MBBDataSP;
import com.velvarix.storage.disk.MBBUserSP;
import com.velvarix.tools.MapiUrl;
import com.velvarix.tools.MapiUtil;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.Tools;
import com.velvarix.tools.UserInfoUtil;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.net.RequestCallbackImpl;
import com.britenix.android.velvarix.AppContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not final and with a public constructor, so WMMapiService extends it and reuses params, request,
 * list and detail from the same package.
 */
public class MapiService {

	public static final String MBB_CART_COUNT = "mbb.cartCount";
	public static final String USER_INFO_COUNT = "mbb.user.count";
	public static final String USER_LOGIN = "mbb.user.login";
	public static final String ORDER = "mbb.order";

	/**
	 * One Gson for every parse in this instance; date fields in answers must match the pattern
	 * "yyyy-MM-dd HH:mm:ss" set in the constructor.
	 */
	private Gson gson;

	/**
	 * 1 * 60 * 60 * 24 * 3 = 259200, the number of seconds in three days.
	 */
	private static int THREE_DAYS = 1 * 60 * 60 * 24 * 3;
	/**
	 * Made lazily by getInstance(); WMMapiService keeps a separate instance of its own.
	 */
	private static MapiService instance;
	private static final String TAG = "MapiService";

	public MapiService() {
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}

	public static MapiService getInstance() {
		if(instance == null) {
			instance = new MapiService();
		}
		return instance;
	}

	/**
	 * Clears the cached item details, then puts the user in the in-memory cache and the session.
	 * The disk write runs on a new thread, so the caller does not wait for it.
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
	 * The cache key is form.toString(); the answer is saved under it. A missing cache entry, or one
	 * without "itemList", calls no callback.
	 */
	public void getItemList(ItemListForm form, final int pageIndex, final int pageSize, final HttpRequestUtil.ListCallback<List<MBBCategoryItemBean>> callback, boolean isLoadFromStorageFirst) {
		// The stored copy is read alongside the network request and both run asynchronously, so
		// the callback can fire twice: once for the stored answer and once for the fresh one.
		if(isLoadFromStorageFirst) {
			final MBBDataSP dataSP = new MBBDataSP(AppContext.getInstance());
			dataSP.getDataAsync(MapiUrl.categoriesForList, form.toString(), new MBBDataSP.GetDataCallback() {
				
				@Override
				public void onResult(JSONObject result) {
					if(result != null && result.containsKey("itemList")) {
						// The anonymous TypeToken subclass keeps the element type, which
						// List<MBBCategoryItemBean> loses to erasure at runtime.
						List<MBBCategoryItemBean> itemList = gson.fromJson(result.getJSONArray("itemList").toJSONString(), new TypeToken<List<MBBCategoryItemBean>>() {}.getType());
						callback.onSuccess(itemList, result.getIntValue("itemCount"));
					}
				}
			});
		}
		// Of the form, only getItemIds() is sent, together with the page arguments; params() drops
		// the item ids when they are null.
		request(MapiUrl.categoriesForList, params("itemIds", form.getItemIds(), "pageIndex", pageIndex, "pageSize", pageSize), new HttpRequestUtil.RequestCallback() {

			@Override
			public void onResult(JSONObject result) {
				// Saves the whole answer under form.toString() before parsing it, so the next
				// storage-first call finds it.
				new MBBDataSP(AppContext.getInstance()).saveDataAsync(MapiUrl.categoriesForList, form.toString(), result, null);
				List<MBBCategoryItemBean> itemList = gson.fromJson(result.getJSONArray("itemList").toJSONString(), new TypeToken<List<MBBCategoryItemBean>>() {}.getType());
				callback.onSuccess(itemList, result.getIntValue("itemCount"));
			}
		}, null);
	}

	/**
	 * Parses the whole answer into one MBBTuanBean, not a "data" field as detail() does.
	 */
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
		// Joins the locations and puts a comma after each one: {"home", "top"} gives "home,top,",
		// which is the cache key.
		String locationsStr = "";
		for(final String l : locations) {
			locationsStr += l + ",";
		}
		final MBBDataSP dataSP = new MBBDataSP(AppContext.getInstance());
		if(isLoadFromStorageFirst) {
			dataSP.getDataAsync(MapiUrl.ads, locationsStr, new MBBDataSP.GetDataCallback() {

				@Override
				public void onResult(JSONObject object) {
					// Locations that are missing from "ads", or whose array is empty, get no entry
					// in the map.
					if(object != null && object.containsKey("ads")) {
						Map<String, List<MBBAdBean>> map = new HashMap<String, List<MBBAdBean>>();
						for(String l : locations) {
							if(object.getJSONObject("ads").containsKey(l) && object.getJSONObject("ads").getJSONArray(l).size() > 0) {
								List<MBBAdBean> adList = gson.fromJson(object.getJSONObject("ads").getJSONArray(l).toJSONString(), new TypeToken<List<MBBAdBean>>() {}.getType());
								map.put(l, adList);
							}
						}
						// Called even when no location matched, with an empty map.
						adCallback.onSuccess(map);
					}
				}
			});
		}
		// Copied to a final variable because the anonymous callback cannot capture locationsStr,
		// which the loop reassigns.
		final String finalLocationStr = locationsStr;
		// The trailing comma is cut for the request ("home,top,") becomes "home,top"), while the
		// cache key keeps it. An empty locations array leaves locationsStr empty, and substring(0,
		// -1) then throws StringIndexOutOfBoundsException.
		MapiAd.loadAds(locationsStr.substring(0, locationsStr.length() - 1), new HttpRequestUtil.RequestCallback() {

			@Override
			public void onResult(JSONObject object) {
				// Caches the raw answer before parsing it, under the same key with the trailing
				// comma that the storage-first read uses.
				dataSP.saveDataAsync(MapiUrl.ads, finalLocationStr, object, null);
				Map<String, List<MBBAdBean>> map = new HashMap<String, List<MBBAdBean>>();
				for(String l : locations) {
					if(object.getJSONObject("ads").containsKey(l) && object.getJSONObject("ads").getJSONArray(l).size() > 0) {
						List<MBBAdBean> adList = gson.fromJson(object.getJSONObject("ads").getJSONArray(l).toJSONString(), new TypeToken<List<MBBAdBean>>() {}.getType());
						map.put(l, adList);
					}
				}
				// As with the stored answer, the map can be empty.
				adCallback.onSuccess(map);
			}
		});
	}

	// ---- 二手 ----

	/**
	 * group is "", cheap, hot, new or null; keywords and tagIds ("4,9") narrow the list.
	 */
	public void esGetItemList(int pageIndex, int pageSize, String group, String keywords, String tagIds, HttpRequestUtil.ListCallback<List<ESItemBean>> callback) {
		// params() leaves out a group, keywords or tagIds that is null, so the request carries
		// only the filters that were given.
		list(MapiUrl.esGetItemList, params("pageIndex", pageIndex, "pageSize", pageSize, "group", group, "keywords", keywords, "tagIds", tagIds), ESItemBean.class, callback, null);
	}

	public void esGetMyItems(int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<ESItemBean>> callback) {
		list(MapiUrl.esGetMyItems, params("pageIndex", pageIndex, "pageSize", pageSize), ESItemBean.class, callback, null);
	}

	public void esGetLikeList(int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<ESItemBean>> callback) {
		list(MapiUrl.esGetLikeList, params("pageIndex", pageIndex, "pageSize", pageSize), ESItemBean.class, callback, null);
	}

	public void esItemDetail(String itemId, HttpRequestUtil.DetailCallback<ESItemBean> callback) {
		detail(MapiUrl.esItemDetail, params("itemId", itemId), ESItemBean.class, callback, null);
	}

	/**
	 * The users who like the item.
	 */
	public void esGetLoveList(String itemId, HttpRequestUtil.ListCallback<List<SimpleUserBean>> callback) {
		list(MapiUrl.esGetLoveList, params("itemId", itemId), SimpleUserBean.class, callback, null);
	}

	/**
	 * Likes the item, or takes the like back when the user already likes it.
	 */
	public void esLoveItem(int itemId) {
		// The method takes no callback, so the caller learns nothing of the outcome.
		request(MapiUrl.esLoveItem, params("itemId", itemId), null, null);
	}

	public void esDeleteItem(String itemId, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.esDeleteItem, params("itemId", itemId), callback, null);
	}

	public void esGetCommentList(String itemId, int pageIndex, int pageSize, final HttpRequestUtil.ListCallback<List<ESCommentBean>> callback) {
		request(MapiUrl.esGetCommentList, params("itemId", itemId, "pageIndex", pageIndex, "pageSize", pageSize), new HttpRequestUtil.RequestCallback() {

			@Override
			public void onResult(JSONObject object) {
				// Comments are built by ESCommentBean.parse and not by Gson. A missing "data"
				// array gives an empty list, which is still reported, with totalCount 0 when that
				// field is absent.
				List<ESCommentBean> list = new ArrayList<ESCommentBean>();
				JSONArray data = object.getJSONArray("data");
				for (int i = 0; data != null && i < data.size(); i++) {
					list.add(comment(data.getJSONObject(i)));
				}
				callback.onSuccess(list, object.getIntValue("totalCount"));
			}
		}, null);
	}

	/**
	 * A null commentId posts a top-level comment, otherwise a reply to that comment.
	 */
	public void esPublishComment(String itemId, String content, String commentId, final HttpRequestUtil.DetailCallback<ESCommentBean> callback) {
		request(MapiUrl.esPublishComment, params("itemId", itemId, "content", content, "commentId", commentId), new HttpRequestUtil.RequestCallback() {

			@Override
			public void onResult(JSONObject object) {
				callback.onSuccess(comment(object.getJSONObject("data")));
			}
		}, null);
	}

	public void esDeleteComment(int commentId, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.esDeleteComment, params("commentId", commentId), callback, null);
	}

	public void esGetTagList(HttpRequestUtil.ListCallback<List<ESTagBean>> callback) {
		// With no arguments, params() gives an empty map.
		list(MapiUrl.esGetTagList, params(), ESTagBean.class, callback, null);
	}

	/**
	 * Stores the answer's "user" in ESUserDataCache and its "account" in ESUserAccountCache, which
	 * notify their observers; the user's bound mobile goes to SP "es_bind_mobile".
	 */
	public void esGetUserData() {
		request(MapiUrl.esGetUserData, params(), new HttpRequestUtil.RequestCallback() {

			@Override
			public void onResult(JSONObject object) {
				// The mobile is written with commit(), which is synchronous, before the two caches
				// are set and notify their observers.
				SharedPreferencesUtil.getInstance().getUserSP().edit().putString("es_bind_mobile", object.getJSONObject("user").getString("mobile")).commit();
				// Fully qualified because this second-hand UserBean has the same simple name as
				// the imported com.velvarix.entity.UserBean.
				ESUserDataCache.getInstance().setUserBean(parse(object.get("user"), com.velvarix.ershou.bean.UserBean.class));
				ESUserAccountCache.getInstance().setEsUserAccountBean(parse(object.get("account"), ESUserAccountBean.class));
			}
		}, null);
	}

	public void setHeadImage(String headImage, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.setHeadImage, params("headImage", headImage), callback, null);
	}

	public void setNickName(String nickname, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.setNickName, params("nickname", nickname), callback, null);
	}

	/**
	 * Changes the logged-in user's password; both are hashed as the login hashes a password.
	 */
	public void changePwd(String oldPassword, String newPassword, HttpRequestUtil.RequestCallback callback, HttpRequestUtil.RequestExceptionCallback exception) {
		// Each password is MD5-hashed and uppercased before it goes into the parameters, so
		// neither plain password is sent.
		request(MapiUrl.changePwd, params("oldPassword", Tools.getInstance().md5(oldPassword).toUpperCase(), "newPassword", Tools.getInstance().md5(newPassword).toUpperCase()), callback, exception);
	}

	public void esGetAddressList(HttpRequestUtil.ListCallback<List<ESAddressBean>> callback) {
		list(MapiUrl.esGetAddressList, params(), ESAddressBean.class, callback, null);
	}

	/**
	 * Gives null when the user has no default address.
	 */
	public void esGetDefaultAddress(HttpRequestUtil.DetailCallback<ESAddressBean> callback) {
		detail(MapiUrl.esGetDefaultAddress, params(), ESAddressBean.class, callback, null);
	}

	public void esDeleteAddress(String id, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.esDeleteAddress, params("id", id), callback, null);
	}

	/**
	 * Adds the address when form.id is null, else updates it. The answer's data.id is its id.
	 */
	public void esUpdateAddress(ESAddressForm form, HttpRequestUtil.RequestCallback callback) {
		// When form.id is null, params() drops it and no id goes out, which is how the server can
		// tell an add from an update.
		request(MapiUrl.esUpdateAddress, params("id", form.id, "provinceId", form.provinceId, "cityId", form.cityId, "areaId", form.areaId, "isDefault", form.isDefault, "address", form.address, "phone", form.phone, "name", form.name), callback, null);
	}

	/**
	 * The answer holds provinceList: [{provinceId, provinceName}].
	 */
	public void getProvinceList(HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.getProvinceList, params(), callback, null);
	}

	/**
	 * The answer holds cityFormList: [{cityId, cityName}].
	 */
	public void getCityList(String provinceId, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.getCityList, params("provinceId", provinceId), callback, null);
	}

	/**
	 * The answer holds areaList: [{areaId, areaName, postCode}].
	 */
	public void getAreaList(String cityId, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.getAreaList, params("cityId", cityId), callback, null);
	}

	/**
	 * Buys the item, paying priceToPay beyond the balance. The answer holds payResult true and the
	 * order when the balance covered it, else orderPay for Alipay.
	 */
	public void esQuickPay(int itemId, int addressId, int priceToPay, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.esQuickPay, params("itemId", itemId, "addressId", addressId, "priceToPay", priceToPay), callback, null);
	}

	/**
	 * role is "seller" (sold) or "buyer" (bought).
	 */
	public void esGetOrderList(int pageIndex, int pageSize, String role, HttpRequestUtil.ListCallback<List<OrderBean>> callback) {
		list(MapiUrl.esGetOrderList, params("pageIndex", pageIndex, "pageSize", pageSize, "role", role), OrderBean.class, callback, null);
	}

	public void esGetOrderDetail(String orderId, HttpRequestUtil.DetailCallback<OrderBean> callback) {
		detail(MapiUrl.esGetOrderDetail, params("orderId", orderId), OrderBean.class, callback, null);
	}

	public void esConfirmReceived(String orderId, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.esConfirmReceived, params("orderId", orderId), callback, null);
	}

	public void esUpdateExpress(String orderId, String expressCode, String expressCompany, String expressNum, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.esUpdateExpress, params("orderId", orderId, "expressCode", expressCode, "expressCompany", expressCompany, "expressNum", expressNum), callback, null);
	}

	/**
	 * The answer's data holds the tracking steps [{context, time}], latest first.
	 */
	public void esGetExpress(String orderId, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.esGetExpress, params("orderId", orderId), callback, null);
	}

	public void esComplain(String reason, String orderId, String desc, String contact, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.esComplain, params("reason", reason, "orderId", orderId, "desc", desc, "contact", contact), callback, null);
	}

	public void esComplainList(int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<ESComplainBean>> callback) {
		list(MapiUrl.esComplainList, params("pageIndex", pageIndex, "pageSize", pageSize), ESComplainBean.class, callback, null);
	}

	/**
	 * type is "alipay"; account and name are the payee's.
	 */
	public void esWithdraw(String type, String account, String name, String amount, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.esWithdraw, params("type", type, "account", account, "name", name, "amount", amount), callback, null);
	}

	public void esWithdrawList(int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<WithdrawBean>> callback) {
		list(MapiUrl.esWithdrawList, params("pageIndex", pageIndex, "pageSize", pageSize), WithdrawBean.class, callback, null);
	}

	// ---- 一元夺宝 ----

	/**
	 * order is popularity, new or recommendation; status is "underway".
	 */
	public void oyGetIssueList(String order, String status, int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<OyItemListBean>> callback) {
		list(MapiUrl.oyGetIssueList, params("order", order, "status", status, "pageIndex", pageIndex, "pageSize", pageSize), OyItemListBean.class, callback, null);
	}

	public void oyGetMainPic(HttpRequestUtil.ListCallback<List<OyMainPicBean>> callback) {
		list(MapiUrl.oyGetMainPic, params(), OyMainPicBean.class, callback, null);
	}

	/**
	 * The latest winners, at most count of them.
	 */
	public void oyGetLuckTop(String count, HttpRequestUtil.ListCallback<List<OyLuckTopBean>> callback) {
		list(MapiUrl.oyGetLuckTop, params("count", count), OyLuckTopBean.class, callback, null);
	}

	/**
	 * current "1" asks for the issue as it stands now.
	 */
	public void oyGetIssueItem(String apId, String issueNo, String current, HttpRequestUtil.DetailCallback<OyIssueItemBean> callback) {
		detail(MapiUrl.oyGetIssueItem, params("apId", apId, "issueNo", issueNo, "current", current), OyIssueItemBean.class, callback, null);
	}

	/**
	 * The purchases of one issue.
	 */
	public void oygetIssueRecordLog(String apId, String issueNo, int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<OyIssueListBean>> callback) {
		list(MapiUrl.oygetIssueRecordLog, params("apId", apId, "issueNo", issueNo, "pageIndex", pageIndex, "pageSize", pageSize), OyIssueListBean.class, callback, null);
	}

	public void oygetIssueHistoryList(String apId, int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<OyIssueHistoryBean>> callback) {
		list(MapiUrl.oygetIssueHistoryList, params("apId", apId, "pageIndex", pageIndex, "pageSize", pageSize), OyIssueHistoryBean.class, callback, null);
	}

	/**
	 * type "1": the wins of the user, all at once.
	 */
	public void oygetIssueRecordList(String type, int userId, HttpRequestUtil.ListCallback<List<OyLuckRecordBean>> callback) {
		// Turns the int user id into its decimal text and calls the String overload.
		oygetIssueRecordList(type, String.valueOf(userId), callback);
	}

	public void oygetIssueRecordList(String type, String uid, HttpRequestUtil.ListCallback<List<OyLuckRecordBean>> callback) {
		// Passing null for pageIndex and pageSize makes params() drop both, so the request carries
		// no paging.
		oygetIssueRecordList(type, uid, null, null, callback);
	}

	/**
	 * type "0": the purchases of the user, by page.
	 */
	public void oygetIssueRecordList(String type, String uid, String pageIndex, String pageSize, HttpRequestUtil.ListCallback<List<OyLuckRecordBean>> callback) {
		list(MapiUrl.oygetIssueRecordList, params("type", type, "uid", uid, "pageIndex", pageIndex, "pageSize", pageSize), OyLuckRecordBean.class, callback, null);
	}

	public void oyAddCar(String qty, String apiId, HttpRequestUtil.RequestCallback callback, HttpRequestUtil.RequestExceptionCallback exception) {
		request(MapiUrl.oyAddCar, params("qty", qty, "apiId", apiId), callback, exception);
	}

	/**
	 * The number of entries in the wish list.
	 */
	public void oyGetCarNub(HttpRequestUtil.DetailCallback<String> callback) {
		// Read as a String, so a numeric data value such as 3 arrives as "3".
		detail(MapiUrl.oyGetCarNub, params(), String.class, callback, null);
	}

	/**
	 * The wish list, one line per issue.
	 */
	public void oyGetCarList(HttpRequestUtil.ListCallback<List<OyCarItemBean>> callback) {
		list(MapiUrl.oyGetCarList, params(), OyCarItemBean.class, callback, null);
	}

	/**
	 * Sets the shares of a wish-list line; qty "0" removes it.
	 */
	public void oyUpdateCar(String apiId, String qty, HttpRequestUtil.RequestCallback callback, HttpRequestUtil.RequestExceptionCallback exception) {
		request(MapiUrl.oyUpdateCar, params("apiId", apiId, "qty", qty), callback, exception);
	}

	/**
	 * The sheet id of the wish list, for the order submit page.
	 */
	public void oyGetsheetid(HttpRequestUtil.DetailCallback<String> callback) {
		detail(MapiUrl.oyGetsheetid, params(), String.class, callback, null);
	}

	public void oyorderSubmit(String sheetId, HttpRequestUtil.ListCallback<List<OyOrderItemBean>> callback, HttpRequestUtil.RequestExceptionCallback exception) {
		list(MapiUrl.oyorderSubmit, params("sheetId", sheetId), OyOrderItemBean.class, callback, exception);
	}

	/**
	 * Recharges amount yuan of 麦豆; data is the order to pay through Alipay.
	 */
	public void oyCreateRecharge(String amount, HttpRequestUtil.DetailCallback<String> callback, HttpRequestUtil.RequestExceptionCallback exception) {
		detail(MapiUrl.oyCreateRecharge, params("amount", amount), String.class, callback, exception);
	}

	/**
	 * The user's recharges, newest first.
	 */
	public void oyGetPayLog(HttpRequestUtil.ListCallback<List<OyPayLogBean>> callback) {
		list(MapiUrl.oyGetPayLog, params(), OyPayLogBean.class, callback, null);
	}

	public void oyrulelist(String apId, String issueNo, HttpRequestUtil.DetailCallback<OyRuleBean> callback) {
		detail(MapiUrl.oyrulelist, params("apId", apId, "issueNo", issueNo), OyRuleBean.class, callback, null);
	}

	public void oysaveClaimsWin(String issueNo, String apId, String addressId, String remark, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.oysaveClaimsWin, params("issueNo", issueNo, "apId", apId, "addressId", addressId, "remark", remark), callback, null);
	}

	/**
	 * Posts a share of a win; the image URLs come from uploads to MapiUrl.oyaddpic, "" for none.
	 */
	public void oyluckaddShare(String issueNo, String apId, String title, String content, String imageUrl1, String imageUrl2, String imageUrl3, HttpRequestUtil.RequestCallback callback, HttpRequestUtil.RequestExceptionCallback exception) {
		request(MapiUrl.oyluckaddShare, params("issueNo", issueNo, "apId", apId, "title", title, "content", content, "image_url_1", imageUrl1, "image_url_2", imageUrl2, "image_url_3", imageUrl3), callback, exception);
	}

	/**
	 * The share posts of a user (uid) or of an item (apId); null leaves either out.
	 */
	public void oygetShareList(String uid, String apId, int pageIndex, int pageSize, HttpRequestUtil.ListCallback<List<OyShareItemBean>> callback, HttpRequestUtil.RequestExceptionCallback exception) {
		list(MapiUrl.oygetShareList, params("uid", uid, "apId", apId, "pageIndex", pageIndex, "pageSize", pageSize), OyShareItemBean.class, callback, exception);
	}

	public void oygetShareDetail(String apId, String issueNo, HttpRequestUtil.DetailCallback<OyShareItemBean> callback) {
		detail(MapiUrl.oygetShareDetail, params("apId", apId, "issueNo", issueNo), OyShareItemBean.class, callback, null);
	}

	// ---- 用户 ----

	public void getAddressList(HttpRequestUtil.ListCallback<List<MBBAddressBean>> callback) {
		list(MapiUrl.getAddressList, params(), MBBAddressBean.class, callback, null);
	}

	/**
	 * Adds the address, or updates the one named by addressId.
	 */
	public void saveAddress(Map<String, String> params, HttpRequestUtil.RequestCallback callback) {
		// The caller's map is sent as it is, without params(), so null values are not filtered out
		// here.
		request(MapiUrl.saveAddress, params, callback, null);
	}

	/**
	 * The user's 麦豆 balance.
	 */
	public void getUserMPEInfo(HttpRequestUtil.DetailCallback<Integer> callback) {
		// A missing "data" gives a null Integer, not 0.
		detail(MapiUrl.getUserMPEInfo, params(), Integer.class, callback, null);
	}

	public void addFeedback(String advise, String phone, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.addFeedback, params("advise", advise, "phone", phone), callback, null);
	}

	// ---- 消息中心 ----

	/**
	 * The message types, each with the user's unread count.
	 */
	public void getMsgTypeList(HttpRequestUtil.ListCallback<List<MBBMsgTypeBean>> callback) {
		list(MapiUrl.getMsgTypeList, params(), MBBMsgTypeBean.class, callback, null);
	}

	/**
	 * The answer holds data: [MBBMsgBean], newest first, and totalCount.
	 */
	public void getMsgList(String messageType, int pageIndex, int pageSize, HttpRequestUtil.RequestCallback callback) {
		request(MapiUrl.getMsgList, params("messageType", messageType, "pageIndex", pageIndex, "pageSize", pageSize), callback, null);
	}

	public void setMsgRead(String messageType) {
		// No callback is passed, so the result is not reported.
		request(MapiUrl.setMsgRead, params("messageType", messageType), null, null);
	}

	/**
	 * A null msgId deletes every message of the type.
	 */
	public void deleteMsg(String messageType, String msgId) {
		// params() drops a null msgId, so only messageType goes out.
		request(MapiUrl.deleteMsg, params("messageType", messageType, "msgId", msgId), null, null);
	}

	/**
	 * Pairs of name and value; a null value leaves its name out.
	 */
	Map<String, String> params(Object... namesAndValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] != null) {
				params.put((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
			}
		}
		return params;
	}

	/**
	 * Hands on only answers whose returnCode is "0000"; others go to exception, if any.
	 */
	void request(String url, Map<String, String> params, HttpRequestUtil.RequestCallback callback, HttpRequestUtil.RequestExceptionCallback exception) {
		// Wraps callback and exception in a new RequestCallbackImpl for each call and leaves the
		// sending to MapiUtil's asynchronous request.
		MapiUtil.getInstance().requestMapiAsyn(url, params, new RequestCallbackImpl(callback, exception));
	}

	/**
	 * Answers a list: the answer's "data" array and its "totalCount".
	 */
	<T> void list(String url, Map<String, String> params, final Class<T> type, final HttpRequestUtil.ListCallback<List<T>> callback, HttpRequestUtil.RequestExceptionCallback exception) {
		request(url, params, new HttpRequestUtil.RequestCallback() {

			@Override
			public void onResult(JSONObject object) {
				// TypeToken.getParameterized builds List<type> at runtime because T is erased. A
				// missing "data" comes out as null rather than an empty list, and a missing
				// "totalCount" reads as 0.
				List<T> list = parse(object.get("data"), TypeToken.getParameterized(List.class, type).getType());
				callback.onSuccess(list, object.getIntValue("totalCount"));
			}
		}, exception);
	}

	/**
	 * Answers one value: the answer's "data", null when it has none.
	 */
	<T> void detail(String url, Map<String, String> params, final Class<T> type, final HttpRequestUtil.DetailCallback<T> callback, HttpRequestUtil.RequestExceptionCallback exception) {
		request(url, params, new HttpRequestUtil.RequestCallback() {

			@Override
			public void onResult(JSONObject object) {
				// The value goes through parse, so it is written as JSON text and read by Gson
				// into type.
				callback.onSuccess(MapiService.this.<T>parse(object.get("data"), type));
			}
		}, exception);
	}

	/**
	 * A round trip through text: fastjson writes the value (an object, array, string, number or
	 * null) and Gson reads it, so the Gson date pattern applies. A null value is written as "null"
	 * and comes back as null.
	 */
	private <T> T parse(Object data, Type type) {
		return gson.fromJson(JSON.toJSONString(data), type);
	}

	/**
	 * Fills a new ESCommentBean with the bean's own parse instead of Gson.
	 */
	private ESCommentBean comment(JSONObject object) {
		ESCommentBean comment = new ESCommentBean();
		comment.parse(object);
		return comment;
	}
}
