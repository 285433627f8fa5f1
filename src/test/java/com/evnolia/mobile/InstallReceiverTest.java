package com.evnolia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.Background;
import stubserver.StubServer;

public class InstallReceiverTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newApp() {
		// the logger keeps its context as a static; each test has a new Application
		EvnoliaEventLogger.setContext(app);
	}

	/** Runs the tracking service that the app started last, until done holds (10 s at most). */
	private void track(BooleanSupplier done) {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CampaignTrackingService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(CampaignTrackingService.class, started).create().startCommand(0, 1);
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Screens.runFor(100);
		}
	}

	/** The ping that the tracking service then sent to the server. */
	private String ping() {
		int n = Background.pings.size();
		track(() -> Background.pings.size() > n);
		return Background.pings.get(n);
	}

	private boolean retryRegistered() {
		return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.getBroadcastReceiver() == DynamicBroadcastReceiver.networkChanged);
	}

	private void install(String referrer) {
		Intent i = new Intent("com.android.vending.INSTALL_REFERRER");
		app.sendBroadcast(referrer == null ? i : i.putExtra("referrer", referrer));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anInstallReferrerBroadcastReachesTheTrackingServer() {
		install("utm_source=google&utm_medium=cpc&utm_campaign=spring");
		String ping = ping();
		assertTrue(ping, ping.startsWith("account_id=0&param=e600&section=1&level=1&csm=3&referrer=utm_source%3Dgoogle%26utm_medium%3Dcpc%26utm_campaign%3Dspring&"));
		assertTrue(ping, ping.contains("&api_ver=3.6&"));
	}

	@Test
	public void aBroadcastWithoutReferrerStartsNothingAndAnEncodedOneIsDecoded() {
		install(null);
		assertNull(shadowOf(app).getNextStartedService());
		install("utm_source%3Dgoogle%26utm_medium%3Dcpc");
		assertTrue(ping().contains("&referrer=utm_source%3Dgoogle%26utm_medium%3Dcpc&"));
		assertEquals("utm_source=google&utm_medium=cpc", SharedPreferencesManager.getString("referrer"));
	}

	@Test
	public void aFailedEvnoliaPingIsSentAgainWhenTheNetworkReturns() {
		server.stop();
		try {
			install("utm_source=evnolia&utm_campaign=c7");
			track(this::retryRegistered);
			assertTrue(retryRegistered());
		} finally {
			server = StubServer.start();
		}
		int n = Background.pings.size();
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// the service drops the flag, then the receiver
		track(() -> SharedPreferencesManager.getString("sourceSent") == null && !retryRegistered());
		assertTrue(Background.pings.get(n).startsWith("account_id=0&param=e500&section=1&level=1&csm=3&referrer=utm_source%3Devnolia%26utm_campaign%3Dc7&"));
		assertFalse(retryRegistered());
	}
}
