package com.velvarix.pay;

import android.app.Activity;

import com.A.Model.payorder.WftPayModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.britenix.android.velvarix.AppContext;

/**
 * 微信支付, through the shop's WeChat pay service (SwiftPass): the server makes a pre-order for
 * "orderId~amount" and the pay plugin takes its token. The plugin reports back to the activity,
 * not to the callback.
 */
public class WeixinPayImpl extends AbstractPay {

	public WeixinPayImpl(Activity activity) {
		super(activity);
	}

	@Override
	public void payOrder(String order, PayCallback callback) {
		String[] parts = order.split("~");
		MYunApi.payWftProOrder(Integer.parseInt(parts[0]), Double.parseDouble(parts[1]), "",
				new MYunRequestCallback<WftPayModel>() {

					@Override
					public void onSuccess(WftPayModel result) {
						RequestMsg msg = new RequestMsg();
						msg.setTokenId(result.getTokenid());
						msg.setTradeType(MainApplication.WX_APP_TYPE);
						msg.setAppId("YOUR_WECHAT_APP_ID");
						PayPlugin.unifiedAppPay(activity, msg);
					}

					@Override
					public void onFailure(String msg) {
						AppContext.getInstance().showShortToast(msg);
					}
				});
	}
}
