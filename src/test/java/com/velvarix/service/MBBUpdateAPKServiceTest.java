package com.velvarix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBMainAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.Background;

public class MBBUpdateAPKServiceTest extends AppTest {

	@Test
	public void theStartOffersNoUpdateWhenTheServedVersionIsNotNewer() {
		Robolectric.buildActivity(MBBMainAct.class).setup();
		Screens.runFor(3000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void versionCodesCompareAsNumbers() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 9;
		Background.version(server.store()).addProperty("versionCode", "10");
		Robolectric.buildActivity(MBBMainAct.class).setup();
		assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
	}

	@Test
	public void theStartsUpdateCheckDownloadsTheNewVersionAndOffersItForInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Background.version(server.store()).addProperty("versionCode", "2");
		Robolectric.buildActivity(MBBMainAct.class).setup();
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.runFor(100);

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MBBUpdateAPKService.class.getName(), start.getComponent().getClassName());
		ServiceController<MBBUpdateAPKService> service = Robolectric.buildService(MBBUpdateAPKService.class, start).create().startCommand(0, 1);
		Intent install = null;
		for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			Screens.runFor(100);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				install = next;
			}
		}
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("velvarix.apk", apk.getName());
		assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), 0, 2, "UTF-8"));
	}
}
