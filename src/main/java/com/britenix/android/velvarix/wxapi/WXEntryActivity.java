/*
 * Receives WeChat SDK callbacks and turns each result into a toast, a share-listener call or a
 * login request. onCreate passes the launching intent to WXUtil with this activity as the event
 * handler, which leads to onReq or onResp. onResp first branches on success versus error code,
 * then on the response type. A successful auth response trades its code for an access token and
 * then asks WXUtil for the user info. The most recently created instance is kept in a static
 * field, and every onResp path ends by finishing the activity.
 */
package com.britenix.android.velvarix.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.tools.ShareUtil;
import com.velvarix.tools.WXUtil;
import com.garnoren.common.net.HttpRequestUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.britenix.android.velvarix.AppContext;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static WXEntryActivity instance;
	private static final String TAG = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs before instance is assigned, so during this call getInstance() still returns
		// the previous activity, or null.
		WXUtil.getInstance().handleIntent(getIntent(), this);

		// getInstance() returns the most recently created activity until it is destroyed. It is
		// null before the first creation.
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only when it still holds this activity, so destroying an older
		// activity does not drop a newer reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public static WXEntryActivity getInstance() {
		return instance;
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			switch (resp.getType()) {
			case ConstantsAPI.COMMAND_UNKNOWN:
				AppContext.getInstance().showLongToast("COMMAND_UNKNOWN");
				break;
			case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
				AppContext.getInstance().showLongToast("COMMAND_GETMESSAGE_FROM_WX");
				break;
			case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
				AppContext.getInstance().showLongToast("COMMAND_LAUNCH_BY_WX");
				break;
			case ConstantsAPI.COMMAND_PAY_BY_WX:
				AppContext.getInstance().showLongToast("COMMAND_PAY_BY_WX");
				break;
			case ConstantsAPI.COMMAND_SENDAUTH:
				// Exchange the login code for an access token, then fetch the user info
				SendAuth.Resp responce = (SendAuth.Resp) resp;
				WXUtil.getInstance().requestAccessToken(responce.code, new HttpRequestUtil.RequestCallback() {

					@Override
					public void onResult(JSONObject result) {
						// An "errcode" response only shows a toast. parseAccessToken and
						// requestUserInfo are skipped.
						if (result.containsKey("errcode")) {
							AppContext.getInstance().showShortToast("获取微信数据错误");
							return;
						}
						WXUtil.getInstance().parseAccessToken(result);
						WXUtil.getInstance().requestUserInfo();
					}
				});
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				// A share result is reported only when a listener is registered; with none set,
				// the result is dropped.
				if (ShareUtil.getInstance().getBaiduListener() != null) {
					ShareUtil.getInstance().getBaiduListener().onComplete();
				}
				break;
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
				AppContext.getInstance().showLongToast("COMMAND_SHOWMESSAGE_FROM_WX");
				break;
			default:
				break;
			}
		} else {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				AppContext.getInstance().showShortToast("微信：认证被否决");
				break;
			case BaseResp.ErrCode.ERR_COMM:
				AppContext.getInstance().showShortToast("微信：一般错误");
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				AppContext.getInstance().showShortToast("微信：发送失败");
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				AppContext.getInstance().showShortToast("微信：不支持错误");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// A cancel is passed to the listener only for shares; a cancelled login ends
				// without any message.
				switch (resp.getType()) {
				case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
					if (ShareUtil.getInstance().getBaiduListener() != null) {
						ShareUtil.getInstance().getBaiduListener().onCancel();
					}
					break;
				case ConstantsAPI.COMMAND_SENDAUTH:
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

		// This is reached on every branch, possibly before the token callback runs; that callback
		// uses only the WXUtil and AppContext singletons, not this activity.
		finish();
	}

}
