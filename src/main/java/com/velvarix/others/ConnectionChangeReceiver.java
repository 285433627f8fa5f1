/*
 * Records the current connection kind in Constant.NETWORK_TYPE whenever a connectivity broadcast
 * arrives. A connected Wi-Fi network takes priority and sets "wifi"; otherwise a connected mobile
 * network is classed as "2g", "3g" or "other" by the telephony network type code. When neither is
 * connected, a toast is shown and NETWORK_TYPE keeps its previous value.
 */
package com.velvarix.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

import com.velvarix.tools.Constant;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	
	private static final String TAG = "ConnectionChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		MBBLog.d(TAG, "--> onReceive");

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null info leaves state null, so the check below fails and the mobile network is tried.
		State state = wifiInfo != null ? wifiInfo.getState() : null;
		
		if (State.CONNECTED == state) {
			Constant.NETWORK_TYPE = "wifi";
			return;
		}

		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// No mobile info means the method ends without a toast and without changing NETWORK_TYPE.
		if (networkInfo == null) {
			return;
		}
		state = networkInfo.getState();
		if (State.CONNECTED == state) {

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// int GPRS = 1:TelephonyManager.NETWORK_TYPE_GPRS
			// int EDGE = 2:TelephonyManager.NETWORK_TYPE_EDGE
			// int UMTS = 3:TelephonyManager.NETWORK_TYPE_UMTS
			// int CDMA = 4:TelephonyManager.NETWORK_TYPE_CDMA
			// int EVDO_0 = 5:TelephonyManager.NETWORK_TYPE_EVDO_0
			// int EVDO_A = 6:TelephonyManager.NETWORK_TYPE_EVDO_A
			// int 1xRTT = 7:TelephonyManager.NETWORK_TYPE_1xRTT
			// int HSDPA = 8:TelephonyManager.NETWORK_TYPE_HSDPA
			// int HSUPA = 9:TelephonyManager.NETWORK_TYPE_HSUPA
			// int HSPA = 10:TelephonyManager.NETWORK_TYPE_HSPA
			// int IDEN = 11:TelephonyManager.NETWORK_TYPE_IDEN
			// int EVDO_B = 12:TelephonyManager.NETWORK_TYPE_EVDO_B
			// int LTE = 13:TelephonyManager.NETWORK_TYPE_LTE
			// int EHRPD = 14:TelephonyManager.NETWORK_TYPE_EHRPD
			// int HSPAP = 15:TelephonyManager.NETWORK_TYPE_HSPAP
			switch (telephonyManager.getNetworkType()) {
			// Codes 1, 2 and 4 map to "2g" and 3, 5, 6, 8, 9 and 10 to "3g"; every other code,
			// including 7, 13 and 15, ends as "other" through explicit cases or default.
			case 1:
				// 2G网络
				Constant.NETWORK_TYPE = "2g";
				break;
			case 2:
				Constant.NETWORK_TYPE = "2g";
				break;
			case 3:
				// 3G网络
				Constant.NETWORK_TYPE = "3g";
				break;
			case 4:
				Constant.NETWORK_TYPE = "2g";
				break;
			case 5:
				Constant.NETWORK_TYPE = "3g";
				break;
			case 6:
				Constant.NETWORK_TYPE = "3g";
				break;
			case 8:
				Constant.NETWORK_TYPE = "3g";
				break;
			case 9:
				Constant.NETWORK_TYPE = "3g";
				break;
			case 10:
				Constant.NETWORK_TYPE = "3g";
				break;
			case 0:
				Constant.NETWORK_TYPE = "other";
				break;

			case 11:
				Constant.NETWORK_TYPE = "other";
				break;

			default:
				Constant.NETWORK_TYPE = "other";
				break;
			}
		} else {
			// Reached when Wi-Fi is not connected and mobile info exists but is not connected.
			AppContext.getInstance().showShortToast("您的网络出现异常");
		}
	}
}
