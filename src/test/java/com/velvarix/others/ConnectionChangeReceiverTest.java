package com.velvarix.others;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.velvarix.AppTest;
import com.velvarix.tools.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class ConnectionChangeReceiverTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void change(boolean wifi, boolean mobile) {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(wifi ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, TYPE_WIFI, 0, true, wifi ? State.CONNECTED : State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(TYPE_MOBILE, ShadowNetworkInfo.newInstance(mobile ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, TYPE_MOBILE, 0, true, mobile ? State.CONNECTED : State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLostNetworkIsToldAndARegainedOneSetsTheNetworkType() {
		Constant.NETWORK_TYPE = "";
		change(false, false);
		assertEquals("您的网络出现异常", ShadowToast.getTextOfLatestToast());
		assertEquals("", Constant.NETWORK_TYPE);

		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
		change(false, true);
		assertEquals("3g", Constant.NETWORK_TYPE);
		change(true, true);
		assertEquals("wifi", Constant.NETWORK_TYPE);
	}
}
