package com.A.Model.net;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.member.UserLoginActivity;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpUtil {

	public static final int GET = 0;
	public static final int POST = 1;
	public static final int DELETE = 2;
	public static final int PUT = 3;

	public static final MediaType jsonContentType = MediaType.parse("application/json; charset=utf-8");
	public static final MediaType fileContentType = MediaType.parse("application/octet-stream");

	private OkHttpClient mOkHttpClient;
	private Handler mDelivery;
	private static volatile OKHttpUtil instance;

	public static OKHttpUtil getInstance() {
		if (instance == null) {
			synchronized (OKHttpUtil.class) {
				if (instance == null) {
					instance = new OKHttpUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Public, while getInstance keeps its own shared instance. Each new instance builds a separate
	 * client with 30-second connect and read timeouts.
	 */
	public OKHttpUtil() {
		mOkHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
				.dns(new Dns() {
					@Override
					public List<InetAddress> lookup(String hostname) throws UnknownHostException {
						return "app.shop.example".equals(hostname) ? Arrays.asList(InetAddress.getAllByName(serverHost()))
								: Dns.SYSTEM.lookup(hostname);
					}
				}).build();
		// A no-argument Handler binds to the calling thread's Looper and throws if that thread has
		// none. The first construction must therefore happen on a Looper thread, and every
		// callback is delivered to that thread.
		mDelivery = new Handler();
		// 初始化用户信息
		MBBNewUserDataCache.getInstance().init();
	}

	
	/**
	 * 服务器地址：manifest 中 application 的 meta-data "server_host"
	 */
	public static String serverHost() {
		try {
			return AppContext.getInstance().getPackageManager().getApplicationInfo(AppContext.getInstance().getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("server_host");
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	/**
	 * 取消请求
	 * 
	 * @param tag
	 *            请求的tag
	 */
	public void cancelTag(Object tag) {
		// A call sits in either the queued list or the running list, so both must be scanned. tag
		// must be non-null; it is compared with equals against the tag that execute sets on each
		// request.
		for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag()))
				call.cancel();
		}
		for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag()))
				call.cancel();
		}
	}

	/**
	 * get请求
	 * 
	 * @param url
	 *            请求地址
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call get(String url, boolean showLoad, String tag, HttpRequestCallback callback) {
		return get(url, null, null, showLoad, tag, callback);
	}

	/**
	 * get请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param head
	 *            header
	 * @param showLoad
	 *            是否显示费菊花
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call get(String url, Map<String, String> params, Map<String, String> head, boolean showLoad, String tag,
			HttpRequestCallback callback) {
		Call mcall = execute(addQueryForUrl(url, params), GET, null, head, showLoad, tag, mOkHttpClient, callback);
		return mcall;
	}

	/**
	 * post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param postBody
	 *            post参数
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call post(String url, String postBody, boolean showLoad, String tag, HttpRequestCallback callback) {
		return post(url, postBody, null, showLoad, tag, callback);
	}

	/**
	 * post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param postString
	 *            post参数
	 * @param head
	 *            header
	 * @param showLoad
	 *            是否显示费菊花
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call post(String url, String postString, Map<String, String> head, boolean showLoad, String tag,
			HttpRequestCallback callback) {
		Call mcall = execute(url, POST, RequestBody.create(jsonContentType, postString), head, showLoad, tag, mOkHttpClient,
				callback);
		return mcall;
	}

	/**
	 * postNoRetry请求
	 * 
	 * @param url
	 *            请求地址
	 * @param postString
	 *            post参数
	 * @param head
	 *            header
	 * @param showLoad
	 *            是否显示费菊花
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call postNoRetry(String url, String postString, Map<String, String> head, boolean showLoad, String tag,
							HttpRequestCallback callback) {
		// newBuilder shares the dispatcher and connection pool, so cancelTag still finds these
		// calls. Only retry on connection failure is turned off.
		OkHttpClient.Builder cloneBuilder = mOkHttpClient.newBuilder();
		cloneBuilder.retryOnConnectionFailure(false);
		OkHttpClient clone = cloneBuilder.build();
		Call mcall = execute(url, POST, RequestBody.create(jsonContentType, postString), head, showLoad, tag, clone,
				callback);
		return mcall;
	}

	/**
	 * 文件post请求
	 * @param url
	 *            请求地址
	 * @param file
	 *            文件
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call postFile(String url, File file, boolean showLoad, String tag, HttpRequestCallback callback) {
		return postFile(url, file, null, showLoad, tag, callback);
	}

	/**
	 * post请求
	 * @param url
	 *            请求地址
	 * @param file
	 *            文件
	 * @param head
	 *            header
	 * @param showLoad
	 *            是否显示费菊花
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call postFile(String url, File file, Map<String, String> head, boolean showLoad, String tag,
			HttpRequestCallback callback) {
		Call mcall = execute(url, POST, RequestBody.create(fileContentType, file), head, showLoad, tag, mOkHttpClient,
				callback);
		return mcall;
	}

	/**
	 * post请求表单
	 * @param url
	 *            请求地址
	 * @param forms
	 *            表单
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call postForm(String url, Map<String, String> forms, boolean showLoad, String tag,
			HttpRequestCallback callback) {
		return postForm(url, forms, null, showLoad, tag, callback);
	}

	/**
	 * post请求表单
	 * @param url
	 *            请求地址
	 * @param forms
	 *            表单
	 * @param head
	 *            header
	 * @param showLoad
	 *            是否显示费菊花
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call postForm(String url, Map<String, String> forms, Map<String, String> head, boolean showLoad, String tag,
			HttpRequestCallback callback) {
		FormBody.Builder requestbuilder = new FormBody.Builder();
		// A null map sends an empty form body.
		if (null != forms) {
			for (Map.Entry<String, String> entry : forms.entrySet()) {
				requestbuilder.add(entry.getKey(), entry.getValue());
			}
		}
		Call mcall = execute(url, POST, requestbuilder.build(), head, showLoad, tag, mOkHttpClient, callback);
		return mcall;
	}

	/**
	 * delete请求
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数体，该参数可以不传
	 * @param head
	 *            header
	 * @param showLoad
	 *            是否显示费菊花
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call delete(String url, Map<String, String> params, Map<String, String> head, boolean showLoad, String tag,
			HttpRequestCallback callback) {
		Call mcall = execute(addQueryForUrl(url, params), DELETE, null, head, showLoad, tag, mOkHttpClient, callback);
		return mcall;
	}

	/**
	 * delete请求
	 * @param url
	 *            请求地址
	 * @param postbody
	 *            该参数可以不传，需要注意，如果传了该参数，后台需做一对一匹配
	 * @param head
	 *            header
	 * @param showLoad
	 *            是否显示费菊花
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call deleteBody(String url, String postbody, Map<String, String> head, boolean showLoad, String tag,
			HttpRequestCallback callback) {
		Call mcall = execute(url, DELETE, RequestBody.create(jsonContentType, postbody), head, showLoad, tag,
				mOkHttpClient, callback);
		return mcall;
	}

	/**
	 * put请求
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数体，该字段可以不传
	 * @param head
	 *            header
	 * @param showLoad
	 *            是否显示费菊花
	 * @param tag
	 *            请求tag
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call put(String url, Map<String, String> params, Map<String, String> head, boolean showLoad, String tag,
			HttpRequestCallback callback) {
		Call mcall = execute(addQueryForUrl(url, params), PUT, null, head, showLoad, tag, mOkHttpClient, callback);
		return mcall;
	}

	public Call putBody(String url, String postbody, Map<String, String> head, boolean showLoad, String tag,
			HttpRequestCallback callback) {
		Call mcall = execute(url, PUT, RequestBody.create(jsonContentType, postbody), head, showLoad, tag, mOkHttpClient,
				callback);
		return mcall;
	}

	/**
	 * 请求
	 * @param url
	 *            请求地址
	 * @param methodType
	 *            请求方式：{@link OKHttpUtil#POST}、{@link OKHttpUtil#GET}、{@link OKHttpUtil#DELETE}、{@link OKHttpUtil#PUT}
	 * @param requestBody
	 *            Body。备注：如果当前为GET请求，则该字段无用
	 * @param head
	 *            header
	 * @param showLoad
	 *            是否显示菊花
	 * @param tag
	 *            请求tag
	 * @param client
	 *            client
	 * @param callback
	 *            请求回调接口
	 * @return
	 */
	public Call execute(String url, int methodType, RequestBody requestBody, Map<String, String> head, boolean showLoad,
			String tag, OkHttpClient client, HttpRequestCallback callback) {

		Call call = null;
		// With no network the callback receives a failure and null is returned, so callers must
		// not assume they get a Call.
		if (!NetWorkUtils.isNetworkAvailable(AppContext.getInstance())) {
			sendFailureCallBack("网络异常.", callback, showLoad);
		} else {

			Request request = null;
			Request.Builder requestBuilder = new Request.Builder().url(url).tag(tag);
			// Base headers are merged into the caller's map, which modifies that map.
			// X-Access-Token always replaces any caller value under the same key.
			if (head == null) {
				head = getBaseHead();
			} else {
				head.putAll(getBaseHead());
			}

			if (head != null) {
				Iterator iter = head.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
					requestBuilder.addHeader(entry.getKey(), entry.getValue());
				}
			}

			switch (methodType) {
			case GET:
				request = requestBuilder.get().build();
				break;
			case POST:
				// A null body leaves the builder's default method in place, which is GET.
				if (requestBody != null) {
					request = requestBuilder.post(requestBody).build();
				} else {
					// 没有body时按builder默认方式发送
					request = requestBuilder.build();
				}
				break;
			case DELETE:
				if (requestBody != null) {
					request = requestBuilder.delete(requestBody).build();
				} else {
					request = requestBuilder.delete().build();
				}
				break;
			case PUT:
				if (requestBody != null) {
					request = requestBuilder.put(requestBody).build();
				} else {
					// OkHttp refuses a PUT without a body, so an empty one is supplied.
					request = requestBuilder.put(RequestBody.create((MediaType) null, new byte[0])).build();
				}
				break;
			default:
				// An unknown method type returns null and never calls the callback.
				return call;
			}

			// The Call is returned before any response; enqueue runs it on the dispatcher's
			// threads.
			call = client.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call failedCall, IOException e) {
					// e.getMessage() may be null.
					sendFailureCallBack(e.getMessage(), callback, showLoad);
				}

				@Override
				public void onResponse(Call call, final Response response) throws IOException {
					// Only 200 counts as success; other 2xx codes such as 204 go to onFailure with
					// their body text. The body can be read only once, and it is read here, off
					// the Handler thread.
					if (response.isSuccessful() && response.code() == 200) {
						sendSuccessCallBack(response.body().string(), callback, showLoad);
					} else if (response.code() == 401) {//token过期
						response.body().close();
						// On 401 the callback is never called. The cached user data and the token
						// are cleared. The login screen opens only when the login flag is 1 and
						// the main fragment is not showing. The flag is then set to 0, so later
						// 401s do not open the screen again until saveLogin(1) is called.
						mDelivery.post(new Runnable() {
							@Override
							public void run() {
								MBBLog.e(this, "用户登录过期");
								AppContext.getInstance().showShortToast("用户登录过期");
								MBBNewUserDataCache.getInstance().clear();
								MYunUserDataCache.getInstance().saveToken("");
								if(MYunUserDataCache.getInstance().getLogin()==1&&!AppContext.getInstance().isMainFragment){//强制登录
									MYunUserDataCache.getInstance().saveLogin(0);
									Intent intent = new Intent(AppContext.getInstance(), UserLoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									AppContext.getInstance().startActivity(intent);
								}
							}
						});
					} else {
						sendFailureCallBack(response.body().string(), callback, showLoad);
					}
				}
			});
		}
		return call;
	}

	protected void sendSuccessCallBack(final String result, final HttpRequestCallback callback, final boolean showLoad) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	protected void sendFailureCallBack(final String result, final HttpRequestCallback callback, final boolean showLoad) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(result);
			}
		});
	}

	/**
	 * 拼接url和参数
	 */
	public String addQueryForUrl(String url, Map<String, String> params) {
		// Example: "a/b" with {x=1, y=2} gives "a/b?x=1&y=2", and "a?k=v" with {x=1} gives
		// "a?k=v&x=1". An empty map still appends "?", and a null map leaves url unchanged. Keys
		// and values are appended exactly as given, in the map's iteration order.
		if (params != null) {
			if (!url.contains("?")) {
				url += "?";
			}
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (!url.endsWith("?") && !url.endsWith("&")) {
					url += "&";
				}
				url = url + String.format("%s=%s", entry.getKey(), entry.getValue());
			}
		}
		return url;
	}

	/**
	 * Built fresh on every call so the latest token is sent. The token is "" when none has been
	 * stored.
	 */
	public Map<String, String> getBaseHead() {
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("X-Access-Token", MYunUserDataCache.getInstance().getToken());
		return heads;
	}
}
