// Stand-in for the SwiftPass pay SDK's PayPlugin: no WeChat app here, so nothing is paid and no
// payment result comes back; the order stays unpaid.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
	public static void unifiedAppPay(Activity activity, RequestMsg msg) {
	}
}
