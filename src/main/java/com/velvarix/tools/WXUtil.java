package com.velvarix.tools;

import android.content.Intent;

import com.A.Model.net.OKHttpUtil;
import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.member.UserLoginActivity;
import com.garnoren.common.net.HttpRequestCallback;
import com.garnoren.common.net.HttpRequestUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.britenix.android.velvarix.AppContext;

/**
 * 微信登录: sends the sign-in request to the WeChat app, then trades the code it returns for a
 * token and the user's profile, which goes to the login screen's WeixinAuthLogin.
 */
public class WXUtil {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	private static final String API = "http://" + OKHttpUtil.serverHost() + ":50001/sns/";

	private static WXUtil instance;

	private IWXAPI api;
	private HttpRequestUtil httpRequestUtil;
	private UserLoginActivity.WeixinAuthLogin weixinAuthLogin;
	private String accessToken;
	private String openId;

	private WXUtil() {
		api = WXAPIFactory.createWXAPI(AppContext.getInstance(), APP_ID, true);
		api.registerApp(APP_ID);
		httpRequestUtil = new HttpRequestUtil(AppContext.getInstance(), null, null, null);
	}

	public static WXUtil getInstance() {
		if (instance == null) {
			instance = new WXUtil();
		}
		return instance;
	}

	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		api.handleIntent(intent, handler);
	}

	public void sendReq(BaseReq req) {
		api.sendReq(req);
	}

	public void setWeixinAuthLogin(UserLoginActivity.WeixinAuthLogin weixinAuthLogin) {
		this.weixinAuthLogin = weixinAuthLogin;
	}

	public void requestAccessToken(String code, HttpRequestUtil.RequestCallback callback) {
		request(API + "oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET + "&code=" + code
				+ "&grant_type=authorization_code", callback);
	}

	public void parseAccessToken(JSONObject object) {
		accessToken = object.getString("access_token");
		openId = object.getString("openid");
	}

	public void requestUserInfo() {
		request(API + "userinfo?access_token=" + accessToken + "&openid=" + openId,
				new HttpRequestUtil.RequestCallback() {
					@Override
					public void onResult(JSONObject response) {
						if (weixinAuthLogin != null) {
							weixinAuthLogin.authLogin(response);
						}
					}
				});
	}

	private void request(String url, final HttpRequestUtil.RequestCallback callback) {
		httpRequestUtil.requestAsync(url, new HttpRequestCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				callback.onResult(response);
			}

			@Override
			public void onError(String errorMsg) {
				AppContext.getInstance().showShortToast("网络异常，请检查网络");
			}
		});
	}
}
