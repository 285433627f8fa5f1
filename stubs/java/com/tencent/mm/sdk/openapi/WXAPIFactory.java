// Stand-in for the WeChat SDK's WXAPIFactory, doing the WeChat app's part too: sendReq of a SendAuth.Req asks the
// app's server's platform side (standin.SnsServer, authorize for "weixin") for a code of its one WeChat account and
// starts the app's <package>.wxapi.WXEntryActivity with the response in its extras (error code 0, or ERR_COMM with no
// answer; the code; the request's state); handleIntent reads those extras back and hands the handler's onResp a
// SendAuth.Resp. Other requests (payment) are not sent: sendReq answers false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;

import standin.SnsServer;

public class WXAPIFactory {
	private static final String TYPE = "_wxapi_command_type", ERR = "_wxapi_baseresp_errcode",
			CODE = "_wxapi_sendauth_resp_token", STATE = "_wxapi_sendauth_resp_state";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (!(req instanceof SendAuth.Req)) {
					return false;
				}
				final String state = ((SendAuth.Req) req).state;
				SnsServer.get(context, "authorize", new SnsServer.Answer() {
					@Override
					public void on(JSONObject result) {
						String code = result == null ? "" : result.optString("code");
						context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(TYPE, ConstantsAPI.COMMAND_SENDAUTH)
								.putExtra(ERR, code.isEmpty() ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_OK)
								.putExtra(CODE, code).putExtra(STATE, state));
					}
				}, "platform", "weixin");
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(TYPE, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_COMM);
				resp.code = intent.getStringExtra(CODE);
				resp.state = intent.getStringExtra(STATE);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
