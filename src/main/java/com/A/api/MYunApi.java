/*
 * Wraps each shop server endpoint in a static method that builds a JSON body and sends it with
 * OKHttpUtil.getInstance().post. The body comes from a parameter map or from a request model
 * serialized by JsonHelp.toJson. Every response is parsed as a JSON envelope whose repData object
 * carries status, data and msg. A status of 1 hands data to MYunRequestCallback.onSuccess, either
 * as raw text, an int, a boolean, or a bean mapped by JsonHelp.json2Bean. Every other outcome
 * reaches onFailure with the server's msg, a fixed system-error text, an exception message or the
 * transport's own failure text. The class keeps no state; only register and login write anything,
 * storing the returned token and a login flag in MYunUserDataCache before reporting success.
 */
package com.A.api;

import com.A.Model.Customer.Add_Modify_Delete_AdressRequestModel;
import com.A.Model.Customer.CollectionModel;
import com.A.Model.Customer.CustomerPoints;
import com.A.Model.Customer.CustomerReceiveAddress;
import com.A.Model.Customer.MaidouListModel;
import com.A.Model.Customer.NewCouponModel;
import com.A.Model.addorder.DeliveryModel;
import com.A.Model.addorder.OrderModel;
import com.A.Model.carousel.CarouselModel;
import com.A.Model.comment.CommentModel;
import com.A.Model.net.HttpRequestCallback;
import com.A.Model.net.MYunUserDataCache;
import com.A.Model.net.OKHttpUtil;
import com.A.Model.payorder.WftPayModel;
import com.A.Model.productdetail.ProductDetailModel;
import com.A.Model.search.NewSearchModel;
import com.A.Model.search.SearchModel;
import com.A.Model.search.SearchRequestModel;
import com.A.Model.user.UserModel;
import com.A.requestModel.FloorRequestBean;
import com.A.requestModel.OrderlistRequestModel;
import com.A.requestModel.SubmitCommentRequest;
import com.A.requestModel.source;
import com.baidu.android.common.logging.Log;
import com.google.gson.reflect.TypeToken;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.Tools;
import com.garnoren.common.log.MBBLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于和麦云API交换数据的类
 * 结果通过MYunRequestCallback的onSuccess与onFailure回调返回
 * 
 */
public class MYunApi {
	/**
	 * 获取首页业务数据
	 * 
	 * @param requestModel
	 *            request参数model
	 */
	public static void getMainPage(source requestModel,
			final MYunRequestCallback<String> request) {

		// Serializes the whole source model as the body and passes an empty Tag. On status 1 the
		// data field is handed over still as JSON text, so the caller parses the carousel content
		// itself, which is why the callback is typed String.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50001/api/v1/Homes/get-carousel",
				JsonHelp.toJson(requestModel), true, "",
				new HttpRequestCallback() {
					// Runs once the transport has a response body; from here on, failures come
					// from the envelope's content rather than from the connection.
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A body without a top-level repData key counts as a failure and
							// reports the fixed system-error text, even though the HTTP exchange
							// itself succeeded.
							if (jsonObject.has("repData")) {
								// Reading repData with getString and parsing it again means a
								// repData sent as a JSON-encoded string is accepted as well.
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								// Only a status of exactly 1 is success; 0, negatives or any other
								// code fall to the msg branch.
								if (status == 1) {
									request.onSuccess(object.getString("data"));
								} else {
									// If the envelope has no msg key, getString throws, and the
									// catch below reports the exception text instead.
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							// Only JSONException is caught here. It covers a body that is not
							// JSON, a non-numeric status and a missing data or msg key, and the
							// caller receives the parser's message rather than server text.
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						// Transport-level failures are forwarded unchanged, so the caller cannot
						// tell them apart from server-side msg text by the callback alone.
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取首页广告数据
	 * 
	 * @param SourceModel
	 *            request参数model
	 */
	public static void get_AD(source SourceModel,
			final MYunRequestCallback<String> request) {

		// Same envelope handling as getMainPage against the ad path; the source model is
		// serialized whole and data is returned as unparsed JSON text.
		OKHttpUtil.getInstance().post("http://app.shop.example:50001/api/v1/Homes/get-ad",
				JsonHelp.toJson(SourceModel), true, "",
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									request.onSuccess(object.getString("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * Has no Tag-less variant; the caller's Tag goes straight to post, and the product id arrives
	 * as a string that must be numeric.
	 */
	public static void getProductDetail(String pId, int cid, String Tag,
			final MYunRequestCallback<ProductDetailModel> request) {
		Map<String, Object> params = new HashMap<>();
		params.put("source", 2);
		// Integer.parseInt runs before any request exists. For example, "1024" is sent as the
		// number 1024, while "10a" or null throws NumberFormatException in the caller's thread,
		// and then no request is made and no callback fires.
		params.put("productId", Integer.parseInt(pId));
		params.put("cid", cid);
		// Logs the serialized body at error level on every call, so the exact fields sent can be
		// checked in the log.
		Log.e("request====",JsonHelp.toJson(params)+"");
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50001/api/v1/Commons/get-product-detail-by-id",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						// The raw response is logged before any parsing, so it still shows up when
						// parsing later fails.
						Log.e("result====",result+"");
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");

								if (status == 1) {
									// Only the data object is mapped to ProductDetailModel; status
									// and msg stay behind in the envelope.
									ProductDetailModel detailModel = (ProductDetailModel) JsonHelp
											.json2Bean(object.getString("data"),
													ProductDetailModel.class);
									request.onSuccess(detailModel);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 根据楼层ID获取商品信息
	 * 
	 * @param floorId
	 *            楼层ID
	 * @param pageId
	 *            所获取的内容所在的页码
	 * @param pageSize
	 *            页内容数量
	 * @param cfsysNo
	 *            CFSysNo参数
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void getproductlist(int floorId, int pageId, int pageSize,
			int cfsysNo, String Tag,
			final MYunRequestCallback<NewSearchModel> request) {
		// Builds the paging request for one floor. pageId and pageSize are passed through
		// unchanged, with no range check here.
		Map<String, Object> params = new HashMap<>();
		params.put("source", 2);
		params.put("floorId", floorId);
		params.put("pageId", pageId);
		params.put("pageSize", pageSize);
		// This key is spelled CFSysNo, capitalised unlike the other keys, and the body carries
		// exactly the spelling written here.
		params.put("CFSysNo", cfsysNo);

		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50001/api/v1/Commons/get-product-list-by-floor-id",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");

								if (status == 1) {
									// The whole data object, not just a list inside it, is mapped
									// to NewSearchModel.
									NewSearchModel data = (NewSearchModel) JsonHelp
											.json2Bean(object
													.getString("data"),
													NewSearchModel.class);
									request.onSuccess(data);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取首页楼层信息
	 * 
	 * @param requestModel
	 *            request参数model
	 */
	public static void get_floor(FloorRequestBean requestModel,
			final MYunRequestCallback<String> request) {

		// Serializes the FloorRequestBean as the body and returns data as raw JSON text, leaving
		// floor parsing to the caller.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50001/api/v1/Homes/get-floor",
				JsonHelp.toJson(requestModel), true, "",
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									request.onSuccess(object.getString("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取热门品牌
	 * 
	 * @param request
	 */
	public static void get_hot_brand(
			final MYunRequestCallback<ArrayList<CarouselModel>> request) {
		// The body holds only the fixed source value of 2, the same value getProductDetail and
		// getproductlist send; no Tag is given.
		Map<String, Object> params = new HashMap<>();
		params.put("source", 2);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50001/api/v1/Homes/get-hot-brand",
				JsonHelp.toJson(params), true, "", new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// The anonymous TypeToken subclass carries the full generic
									// type ArrayList<CarouselModel>, element type included, which
									// a plain class literal cannot express for json2Bean.
									Type type = new TypeToken<ArrayList<CarouselModel>>() {
									}.getType();
									ArrayList<CarouselModel> al = (ArrayList<CarouselModel>) JsonHelp
											.json2Bean(object
													.getString("data"), type);
									request.onSuccess(al);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 用户注册方法
	 * 
	 * @param IDCode
	 *            注册帐号
	 * @param type
	 *            帐号类型
	 * @param Tag
	 *            请求标签
	 * @param password
	 *            注册密码
	 * @param request
	 */
	public static void register(String IDCode, int type, final String password,
			String Tag, final MYunRequestCallback<UserModel> request) {
		// The account is sent under the key IDCode with the caller's type code passed through as
		// given.
		Map<String, Object> params = new HashMap<>();
		params.put("IDCode", IDCode);
		params.put("type", type);
		// The password is run through Tools' md5 and uppercased before it enters the map. login
		// and bindPhone apply the same two steps, so a change here must be matched there.
		params.put("password", Tools.getInstance().md5(password).toUpperCase());
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50000/api/v1/Customers/register",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// The user bean is parsed first; if that fails with a
									// JSONException, nothing is written to the cache.
									UserModel userModel = (UserModel) JsonHelp
											.json2Bean(object.getString("data"),
													UserModel.class);
									// The token is read from repData beside status, not from data.
									// If it is missing, getString throws after the bean is built,
									// so the caller gets onFailure and neither the token nor the
									// login flag is written.
									MYunUserDataCache.getInstance().saveToken(
											object.getString("token"));
									// The login flag is set only after the token is stored, so
									// anything reading the flag already finds a token.
									MYunUserDataCache.getInstance()
											.saveLogin(1);
									// onSuccess fires after both cache writes, so the callback can
									// already rely on the stored token.
									request.onSuccess(userModel);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 发验证码接口
	 * 
	 * @param phone
	 *            手机号
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void sendCaptcha(String phone, String Tag,
			final MYunRequestCallback<String> request) {
		// Sends only the phone number; any data the server returns is ignored.
		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50000/api/v1/Customers/send-captcha",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// Success is reported as the literal text "success", so the
									// caller learns only that status was 1.
									request.onSuccess("success");
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 验证验证码的正确性接口
	 * 
	 * @param phone
	 *            手机号
	 * @param captcha
	 *            验证码
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void checkCaptcha(String phone, String captcha, String Tag,
			final MYunRequestCallback<String> request) {
		// The check's outcome comes entirely from status: a wrong or expired captcha arrives as a
		// non-1 status with the server's msg.
		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("captcha", captcha);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50000/api/v1/Customers/check-captcha",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									request.onSuccess("success");
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 用户登陆方法
	 * 
	 * @param username
	 *            登陆帐号,根据不同的登陆方式有不同的含义
	 * @param password
	 *            登陆密码
	 * @param type
	 *            登陆方式
	 * @param loginToken
	 *            登陆令牌
	 * @param header
	 *            头像地址
	 * @param nick
	 *            昵称
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void login(String username, final String password, int type,
			String loginToken, String header, String nick, String Tag,
			final MYunRequestCallback<UserModel> request) {
		// Builds the login body; username goes under IDCode, the same key register uses.
		Map<String, Object> params = new HashMap<>();
		params.put("IDCode", username);
		params.put("type", type);
		// device is always the fixed value 4, whatever the caller passes.
		params.put("device", 4);
		params.put("password", Tools.getInstance().md5(password).toUpperCase());
		// loginToken, header and nick are put into the map for every login type; when they are
		// null the entries still exist, and how they appear in the body depends on
		// JsonHelp.toJson.
		params.put("loginToken", loginToken);
		params.put("header", header);
		params.put("nick", nick);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50000/api/v1/Customers/login",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									UserModel userModel = (UserModel) JsonHelp
											.json2Bean(object.getString("data"),
													UserModel.class);
									// register and login share this token-then-flag write
									// sequence, so a change to how sessions are stored must be
									// made in both.
									MYunUserDataCache.getInstance().saveToken(
											object.getString("token"));
									MYunUserDataCache.getInstance()
											.saveLogin(1);
									request.onSuccess(userModel);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 用户丢失密码、找回密码方法
	 * 
	 * @param phone
	 *            手机号
	 * @param captcha
	 *            验证码
	 * @param password
	 *            新密码
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void forgetPassword(String phone, String captcha,
			final String password, String Tag,
			final MYunRequestCallback<String> request) {
		// The captcha travels in the same body as the new password; this method does not call
		// checkCaptcha first.
		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("captcha", captcha);
		params.put("password", password);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50000/api/v1/Customers/forget-password",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// Reports the literal text "success"; nothing from data
									// reaches the caller.
									request.onSuccess("success");
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 判断账户是否已经注册
	 * 
	 * @param loginId
	 *            登陆ID
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void isRegisted(String loginId, String Tag,
			final MYunRequestCallback<Integer> request) {
		// Looks the account up under the key loginId, not the IDCode key used by login and
		// register.
		Map<String, Object> params = new HashMap<>();
		params.put("loginId", loginId);

		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50000/api/v1/Customers/is-registed",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// data is read with getInt and handed over as an Integer; this
									// code gives no meaning to particular values. A data value
									// that is not a number makes getInt throw, and that reaches
									// onFailure.
									request.onSuccess(object.getInt("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 商品搜索方法
	 * 
	 * @param requestModel
	 *            request参数model
	 */
	public static void searchproduct(SearchRequestModel requestModel,
			String Tag, final MYunRequestCallback<SearchModel> request) {
		// The SearchRequestModel is serialized whole, so every field it holds, filters and paging
		// alike, goes into the body.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50001/api/v1/Commons/search-product",
				JsonHelp.toJson(requestModel), true, Tag,
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								// getJSONObject requires repData to be a real JSON object; a
								// repData sent as a JSON-encoded string throws here and ends in
								// onFailure.
								org.json.JSONObject object = jsonObject
										.getJSONObject("repData");
								int status = object.getInt("status");

								if (status == 1) {
									SearchModel sm = (SearchModel) JsonHelp
											.json2Bean(object
													.getString("data"),
													SearchModel.class);
									request.onSuccess(sm);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}

						} catch (Exception e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取商品评论
	 * 
	 * @param pid
	 *            商品ID
	 * @param pageId
	 *            所获取的内容所在的页码
	 * @param pageSize
	 *            页内容数量
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void getComment(int pid, int pageId, int pageSize, String Tag,
			final MYunRequestCallback<ArrayList<CommentModel>> request) {
		// pid, pageId and pageSize are passed through unchanged; paging starts wherever the
		// caller's pageId says.
		Map<String, Object> params = new HashMap<>();
		params.put("pid", pid);
		params.put("pageId", pageId);
		params.put("pageSize", pageSize);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50001/api/v1/Commons/get-comment",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// data is an object holding a list array and a total count;
									// only those two keys are read.
									JSONObject data = new JSONObject(
											object.getString("data"));
									Type type = new TypeToken<ArrayList<CommentModel>>() {
									}.getType();
									// Only the list array is mapped; the TypeToken keeps
									// CommentModel as the element type.
									ArrayList<CommentModel> list = (ArrayList<CommentModel>) JsonHelp
											.json2Bean(data.getString("list"),
													type);
									// The total count is attached to the first comment only. For
									// example, a page of 10 comments with total 57 sets 57 on
									// list.get(0), and the other nine elements are left as mapped.
									if (list.size() != 0) {
										// When the list is empty the total is not recorded
										// anywhere and the caller just gets an empty list, so
										// callers must read the count from index 0 and only after
										// checking the size.
										list.get(0).setTotal(
												data.getInt("total"));
									}
									request.onSuccess(list);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 用户添加收藏方法
	 * 
	 * @param cid
	 *            用户id
	 * @param productId
	 *            商品id
	 * @param skuId
	 *            SkuId
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void addCollection(int cid, int productId, int skuId,
			String Tag, final MYunRequestCallback<String> request) {
		// Identifies the item by both productId and skuId under the given customer id cid.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("productId", productId);
		params.put("skuId", skuId);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Collections/add-collection",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// Reports the literal text "success"; the caller has no
									// identifier for the new collection entry.
									request.onSuccess("success");
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 删除需要删除收藏的商品
	 * 
	 * @param cid
	 *            用户id
	 * @param sourceId
	 *            ArrayList集合（作为参数序列化已传递）
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void delCollection(int cid, ArrayList<Integer> sourceId,
			String Tag, final MYunRequestCallback<String> request) {
		// The id list is put into the map as-is, so it is serialized as a JSON array; for example,
		// ids 12 and 15 become [12,15].
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("sourceId", sourceId);
		// type is always the fixed value 2 for this removal call.
		params.put("type", 2);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Collections/del-collection",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									request.onSuccess("success");
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取用户麦豆总量
	 * 
	 * @param cid
	 *            用户ID
	 * @param Tag
	 *            请求标签
	 * @param request
	 */

	public static void get_mai_dou(int cid, String Tag,
			final MYunRequestCallback<CustomerPoints> request) {
		// Sends only the customer id; the response nests the points inside data.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Customers/get-mai-dou",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = jsonObject
										.getJSONObject("repData");
								int status = object.getInt("status");

								if (status == 1) {
									// The points sit one level deeper, at data.CustomerPoints;
									// only that sub-object is mapped, and other keys in data are
									// ignored.
									JSONObject data = object
											.getJSONObject("data");
									CustomerPoints cp = (CustomerPoints) JsonHelp
											.json2Bean(data
													.getString("CustomerPoints"),
													CustomerPoints.class);
									request.onSuccess(cp);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}

						} catch (Exception e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取麦豆列表
	 * 
	 * @param cid
	 *            用户id
	 * @param type
	 *            类型
	 * @param time
	 *            时间
	 * @param pageId
	 *            所获取的内容所在的页码
	 * @param pageSize
	 *            页内容数量
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void get_mai_dou_list(int cid, int type, String time,
			int pageId, int pageSize, String Tag,
			final MYunRequestCallback<MaidouListModel> request) {
		// time is sent as the string the caller passes, with no formatting or parsing here; type,
		// pageId and pageSize also pass through unchanged.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("type", type);
		params.put("time", time);
		params.put("pageId", pageId);
		params.put("pageSize", pageSize);

		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Customers/get-mai-dou-list",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = jsonObject
										.getJSONObject("repData");
								int status = object.getInt("status");
								if (status == 1) {
									// Unlike the other list endpoints, which extract data.list,
									// this maps the whole data object, so any paging fields
									// alongside the list land in MaidouListModel.
									MaidouListModel mlm = (MaidouListModel) JsonHelp
											.json2Bean(
													object.getString("data"),
													MaidouListModel.class);
									request.onSuccess(mlm);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (Exception e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 绑定手机号
	 * 
	 * @param cid
	 *            用户id
	 * @param phone
	 *            手机号
	 * @param captcha
	 *            验证码
	 * @param password
	 *            新密码,为null时不提交密码
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void bindPhone(int cid, String phone, String captcha,
			String password, String Tag,
			final MYunRequestCallback<String> request) {
		// One call can change the phone alone or the phone together with the password, depending
		// on whether a password is given.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("phone", phone);
		// A null password leaves the key out of the map entirely. An empty string is not null, so
		// it is still hashed and sent.
		if (password != null) {
			params.put("password",
					Tools.getInstance().md5(password).toUpperCase());
		}
		// The captcha is always sent, including when no password is given.
		params.put("captcha", captcha);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50000/api/v1/Customers/edit-mobile-pas",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// Reports the literal text "success"; nothing from data is
									// passed on.
									request.onSuccess("success");
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取收藏列表
	 * 
	 * @param cid
	 *            用户ID
	 * @param pageId
	 *            所获取的内容所在的页码
	 * @param pageSize
	 *            页内容数量
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void getcollectionlist(int cid, int pageId, int pageSize,
			String Tag, final MYunRequestCallback<ArrayList<CollectionModel>> request) {
		// cid, pageId and pageSize go into the body unchanged; there is no local check of the page
		// range.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("pageId", pageId);
		params.put("pageSize", pageSize);

		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Collections/get-collection-list",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// data wraps a list array; only list is mapped, and any count
									// or paging keys beside it are dropped.
									JSONObject data = new JSONObject(object
											.getString("data"));
									// TypeToken carries CollectionModel as the element type, so
									// elements are mapped as that bean.
									Type type = new TypeToken<ArrayList<CollectionModel>>() {
									}.getType();
									ArrayList<CollectionModel> list = (ArrayList<CollectionModel>) JsonHelp
											.json2Bean(data.getString("list"),
													type);
									request.onSuccess(list);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取用户优惠券集合
	 * 
	 * @param cid
	 *            用户id
	 * @param isUsed
	 *            是否已使用
	 * @param expired
	 *            是否过期
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void getMineCoupon(int cid, int isUsed, int expired,
			String Tag, final MYunRequestCallback<ArrayList<NewCouponModel>> request) {
		// isUsed and expired are ints passed through unchanged; this code gives their values no
		// meaning.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("isUsed", isUsed);
		params.put("expired", expired);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Coupons/get-coupon-list",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// Only data.list is mapped; the surrounding data keys are not
									// returned to the caller.
									JSONObject data = new JSONObject(object
											.getString("data"));
									Type type = new TypeToken<ArrayList<NewCouponModel>>() {
									}.getType();
									ArrayList<NewCouponModel> list = (ArrayList<NewCouponModel>) JsonHelp
											.json2Bean(data.getString("list"),
													type);
									request.onSuccess(list);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (Exception e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取订单列表
	 * 
	 * @param requestModel
	 */
	public static void getOrderList(OrderlistRequestModel requestModel,
			final MYunRequestCallback<String> request) {
		// The OrderlistRequestModel is serialized whole with an empty Tag; on status 1 data is
		// returned as unparsed JSON text for the caller to map.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50003/api/v1/Orders/get-order-list",
				JsonHelp.toJson(requestModel), true, "",
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									request.onSuccess(object.getString("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取配送信息
	 * 
	 * @param requestModel
	 */
	public static void get_delivery(DeliveryModel requestModel,
			final MYunRequestCallback<String> request) {
		// Same raw-text handling as getOrderList: the DeliveryModel is serialized whole and data
		// is returned as a JSON string.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50003/api/v1/Orders/get-delivery",
				JsonHelp.toJson(requestModel), true, "",
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									request.onSuccess(object.getString("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 添加订单
	 * 
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void addOrder(Map<String,Object> requestbody, String Tag,
			final MYunRequestCallback<OrderModel> request) {
		// The caller's map is serialized directly with no keys added here, so every order field
		// the server needs must already be in requestbody.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50003/api/v1/Orders/add-order",
				JsonHelp.toJson(requestbody), true, Tag,
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// data is mapped to OrderModel and passed on.
									OrderModel model = (OrderModel) JsonHelp
											.json2Bean(object.getString("data"),
													OrderModel.class);
									request.onSuccess(model);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 阿里支付
	 * 
	 * @param sourceId
	 *            来源
	 * @param orderId
	 *            订单id
	 * @param totalFee
	 *            需支付的订单总额（元）
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void payOrderAli(int sourceId, long orderId, double totalFee,
			String Tag, final MYunRequestCallback<String> request) {
		// sourceId is sent under the key source, orderId as a long and totalFee as a double in
		// yuan; for example, 12.5 is sent as the JSON number 12.5, with no rounding or conversion
		// to smaller units here.
		Map<String, Object> params = new HashMap<>();
		params.put("source", sourceId);
		params.put("orderId", orderId);
		params.put("totalFee", totalFee);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50003/api/v1/Orders/pay-order-ali",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// data is returned as raw text, not parsed into a bean.
									request.onSuccess(object.getString("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取一个订单
	 * 
	 * @param source
	 *            来源
	 * @param orderid
	 *            订单id
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void getOrderDetail(int source, int orderid, String Tag,
			final MYunRequestCallback<OrderModel> request) {
		// orderId here is an int, whereas confirmDelivery and cancelOrder take a long.
		Map<String, Object> params = new HashMap<>();
		params.put("source", source);
		params.put("orderId", orderid);
		
		// The response carries the order in data, which is mapped to OrderModel.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50003/api/v1/Orders/get-order-detail",
				JsonHelp.toJson(params), true, Tag,
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									OrderModel model = (OrderModel) JsonHelp
											.json2Bean(object.getString("data"),
													OrderModel.class);
									request.onSuccess(model);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 确认收货
	 * 
	 * @param cid
	 *            用户ID
	 * @param orderid
	 *            订单id
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void confirmDelivery(int cid, long orderid, String Tag,
			final MYunRequestCallback<OrderModel> request) {
		// Sends the customer id and the long order id; on success the order in data is mapped to
		// OrderModel and returned.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("orderId", orderid);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50003/api/v1/Orders/confirm-delivery",
				JsonHelp.toJson(params), true, Tag,
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									OrderModel model = (OrderModel) JsonHelp
											.json2Bean(object.getString("data"),
													OrderModel.class);
									request.onSuccess(model);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 取消订单
	 * 
	 * @param cid
	 *            用户ID
	 * @param orderid
	 *            订单id
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void cancelOrder(int cid, long orderid, String Tag,
			final MYunRequestCallback<OrderModel> request) {
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("orderId", orderid);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50003/api/v1/Orders/cancel-order",
				JsonHelp.toJson(params), true, Tag,
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							// There is no has("repData") check here. A missing repData makes
							// getJSONObject throw, and the caller gets the exception text rather
							// than the fixed system-error text; a repData sent as a JSON-encoded
							// string also throws.
							JSONObject object = new JSONObject(result).getJSONObject("repData");
							if (object.getInt("status") == 1) {
								// The result of json2Bean is passed to onSuccess directly, mapped
								// from data as OrderModel.
								request.onSuccess(JsonHelp.json2Bean(object.getString("data"), OrderModel.class));
							} else {
								request.onFailure(object.getString("msg"));
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 修改用户个人信息
	 * 
	 * @param cid
	 *            用户id
	 * @param nick
	 *            用户昵称
	 * @param header
	 *            头像
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void modifybaseinfo(int cid, String nick, String header,
			String Tag, final MYunRequestCallback<String> request) {
		// nick and header are both always put into the map, so a call meant to change one still
		// carries the other.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("nick", nick);
		params.put("header", header);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Customers/modify-base-info",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// Success returns a fixed success text, independent of
									// anything in data.
									request.onSuccess("修改成功");
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取收货地址列表
	 * 
	 * @param cid
	 *            用户id
	 * @param pageId
	 *            所获取的内容所在的页码
	 * @param pageSize
	 *            页内容数量
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void getreceivelist(int cid, int pageId, int pageSize,
			String Tag, final MYunRequestCallback<ArrayList<CustomerReceiveAddress>> request) {
		// cid, pageId and pageSize are sent unchanged.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("pageId", pageId);
		params.put("pageSize", pageSize);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Receives/get-address-list",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									JSONObject data = new JSONObject(object
											.getString("data"));
									Type type = new TypeToken<ArrayList<CustomerReceiveAddress>>() {
									}.getType();
									// Only data.list is mapped, with CustomerReceiveAddress as the
									// element type via the TypeToken.
									ArrayList<CustomerReceiveAddress> list = (ArrayList<CustomerReceiveAddress>) JsonHelp.json2Bean(
											data.getString("list"), type);
									request.onSuccess(list);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 添加收货地址
	 * 
	 * @param cr
	 *            收货地址参数
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void addaddress(Add_Modify_Delete_AdressRequestModel cr,
			String Tag, final MYunRequestCallback<Integer> request) {

		// The whole Add_Modify_Delete_AdressRequestModel is serialized as the body; modifyaddress
		// sends the same model type.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Receives/add-address",
				JsonHelp.toJson(cr), true, Tag,
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// data is read with getInt; a value that is not a number
									// throws and reaches onFailure.
									request.onSuccess(object.getInt("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 修改收货地址
	 * 
	 * @param cr
	 *            收货地址参数
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void modifyaddress(Add_Modify_Delete_AdressRequestModel cr,
			String Tag, final MYunRequestCallback<Integer> request) {
		// Same body and result handling as addaddress against the modify path; success hands data
		// over as an Integer.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Receives/modify-address",
				JsonHelp.toJson(cr), true, Tag,
				new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									request.onSuccess(object.getInt("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 删除收货地址
	 * 
	 * @param rid
	 *            ArrayList 集合（作为参数序列化以传递）
	 * @param cid
	 *            用户id
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void deladdress(ArrayList<Integer> rid, int cid, String Tag,
			final MYunRequestCallback<Boolean> request) {
		// rid is a list put into the map as-is, so it goes out as a JSON array next to cid.
		Map<String, Object> params = new HashMap<>();
		params.put("rid", rid);
		params.put("cid", cid);

		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50002/api/v1/Receives/del-address",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// data must be a boolean or the text true or false; a number
									// such as 1 makes getBoolean throw, which ends in onFailure.
									request.onSuccess(object.getBoolean("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 向购物车中添加商品
	 * 
	 * @param cid
	 *            用户id
	 * @param sid
	 *            sku的Id
	 * @param num
	 *            商品数量
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void addToCart(int cid, int sid, int num, String Tag,
			final MYunRequestCallback<String> request) {
		// sid and num go out unchanged; num is not checked for zero or negative values here.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		params.put("sid", sid);
		params.put("num", num);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50004/api/v1/Shopping/add-cart",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// Reports the literal text "success"; the updated cart state
									// is not returned.
									request.onSuccess("success");
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 获取用户购物车商品总数
	 * 
	 * @param cid
	 *            用户ID
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void getCartTotal(int cid, String Tag,
			final MYunRequestCallback<Integer> request) {
		// Sends only cid and expects a numeric count in data.
		Map<String, Object> params = new HashMap<>();
		params.put("cid", cid);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50004/api/v1/Shopping/get-cart-total",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// A non-numeric data makes getInt throw, and that ends in
									// onFailure.
									request.onSuccess(object.getInt("data"));
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
					}
				});
	}

	/**
	 * 提交评论
	 * 
	 * @param request
	 *            评论属性
	 * @param Tag
	 *            请求标签
	 * @param mrequest
	 */
	public static void gAddComment(SubmitCommentRequest request, String Tag,
			final MYunRequestCallback<String> mrequest) {

		// request is the comment body, not a callback; the callback here is mrequest.
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50001/api/v1/Commons/add-comment",
				JsonHelp.toJson(request), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						// The body is serialized again inside the callback, so the log shows the
						// object as it is when the response arrives, which may differ from what
						// was sent if the caller changed it meanwhile.
						Log.e("-----data---------------",
								JsonHelp.toJson(request));
						Log.e("-----result---------------", result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// Unlike the other success paths, the entire raw response is
									// passed on, envelope included, not just data.
									mrequest.onSuccess(result);
								} else {
									mrequest
											.onFailure(object.getString("msg"));
								}
							} else {
								mrequest.onFailure("系统异常");
							}
						} catch (JSONException e) {
							mrequest.onFailure(e.getMessage());
						}

					}
					@Override
					public void onFailure(String result) {
						mrequest.onFailure(result);
						// The failure is logged after it has been forwarded to mrequest.
						Log.e("--------------------", result);
					}
				});
	}

	/**
	 * WFT预下单支付
	 * @param orderId
	 *            订单ID
	 * @param totalFee
	 *            需支付的订单总额（元）
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void payWftProOrder(int orderId, double totalFee, String Tag,
			final MYunRequestCallback<WftPayModel> request) {
		// orderId is an int and totalFee a double in yuan; both are sent unchanged.
		Map<String, Object> params = new HashMap<>();
		params.put("orderId", orderId);
		params.put("totalFee", totalFee);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50003/api/v1/Pays/pay-WFT-pre-order",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// data is mapped to WftPayModel.
									WftPayModel model = (WftPayModel) JsonHelp
											.json2Bean(object.getString("data"),
													WftPayModel.class);
									request.onSuccess(model);
									// The response is logged after onSuccess returns; if the
									// callback throws a runtime exception, this log line is
									// skipped.
									MBBLog.e("--------------------", result);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
						// Failures are logged with Log here, while the success path uses MBBLog.
						Log.e("--------------------", result);
					}
				});
	}

	/**
	 * CMB H5支付
	 * @param orderId
	 *            订单ID
	 * @param totalFee
	 *            需支付的订单总额（元）
	 * @param userAgent
	 *            客户端标识
	 * 
	 * @param Tag
	 *            请求标签
	 * @param request
	 */
	public static void payCmbH5(int orderId, double totalFee,
			String userAgent, String Tag,
			final MYunRequestCallback<String> request) {
		// userAgent is passed through with orderId and totalFee; this code does not build or check
		// it.
		Map<String, Object> params = new HashMap<>();
		params.put("orderId", orderId);
		params.put("totalFee", totalFee);
		params.put("userAgent", userAgent);
		OKHttpUtil.getInstance().post(
				"http://app.shop.example:50003/api/v1/Pays/pay-CMB-h5",
				JsonHelp.toJson(params), true, Tag, new HttpRequestCallback() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							if (jsonObject.has("repData")) {
								org.json.JSONObject object = new JSONObject(
										jsonObject.getString("repData"));
								int status = object.getInt("status");
								if (status == 1) {
									// data is returned as raw text, not mapped to a bean, unlike
									// payWftProOrder.
									request.onSuccess(object.getString("data"));
									MBBLog.e("--------------------", result);
								} else {
									request.onFailure(object.getString("msg"));
								}
							} else {
								request.onFailure("系统异常");
							}
						} catch (JSONException e) {
							request.onFailure(e.getMessage());
						}
					}

					@Override
					public void onFailure(String result) {
						request.onFailure(result);
						// As in payWftProOrder, the failure text is forwarded first and logged
						// afterwards.
						Log.e("--------------------", result);
					}
				});
	}

}
