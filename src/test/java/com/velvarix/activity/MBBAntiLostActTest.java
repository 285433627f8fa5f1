package com.velvarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.comime.swdevice.SWDevice;
import com.comime.swdevice.SWDeviceScanManager;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.service.MBBAntiLostService;
import com.velvarix.tools.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MBBAntiLostActTest extends AppTest {

	private int sounds;
	private ServiceController<MBBAntiLostService> service;

	@Before
	public void noTagYet() {
		SharedPreferencesUtil.getInstance().getAntiLostSP().edit().clear().commit();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds++;
			return new ShadowMediaPlayer.MediaInfo();
		});
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Taps connect, runs the service that the screen started, and lets a tag appear to its scan. */
	private MBBAntiLostAct connect(MBBAntiLostAct act) {
		act.findViewById(R.id.connect_btn).performClick();
		service = Robolectric.buildService(MBBAntiLostService.class, shadowOf(act).getNextStartedService()).create().startCommand(0, 1);
		Screens.runFor(100);
		assertEquals("连接中...", ((TextView) act.findViewById(R.id.connect_btn)).getText().toString());
		assertTrue(SWDeviceScanManager.appear(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), -60));
		TextView battery = act.findViewById(R.id.battery);
		for (int i = 0; i < 50 && !"100%".equals(battery.getText().toString()); i++) {
			Screens.runFor(100);
		}
		return act;
	}

	@Test
	public void aTagFoundByTheScanConnectsAndItsEventsReachTheScreen() {
		MBBAntiLostAct act = connect(Robolectric.buildActivity(MBBAntiLostAct.class).setup().get());
		assertEquals("100%", ((TextView) act.findViewById(R.id.battery)).getText().toString());
		assertEquals("设备名：SW Tag", ((TextView) act.findViewById(R.id.device_name)).getText().toString());
		assertEquals(View.VISIBLE, act.findViewById(R.id.disconntect_btn).getVisibility());

		SWDevice.goOutOfRange();
		Screens.runFor(100);
		assertEquals("智能挂件正在远离您！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, sounds);
		Notification n = shadowOf(act.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("智能挂件失去连接", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(SharedPreferencesUtil.getInstance().getAntiLostSP().getBoolean(MBBAntiLostAct.LOST, false));
	}

	@Test
	public void theMuteSwitchIsKeptAndSilencesTheAlarm() {
		MBBAntiLostAct act = Robolectric.buildActivity(MBBAntiLostAct.class).setup().get();
		act.findViewById(R.id.mute_mode_switcher).performClick();
		assertTrue(Robolectric.buildActivity(MBBAntiLostAct.class).setup().get().findViewById(R.id.mute_mode_switcher).isSelected());
		connect(act);
		SWDevice.goOutOfRange();
		Screens.runFor(100);
		assertEquals(0, sounds);
	}
}
