// Stand-in for the Alipay SDK's PayTask: no Alipay app here, so every payment answers not paid
// (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={Alipay is not available here};result={}";
	}

	public String pay(String orderInfo, boolean showLoading) {
		return pay(orderInfo);
	}
}
