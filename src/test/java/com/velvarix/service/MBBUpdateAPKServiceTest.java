package com.velvarix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBMainAct;
import com.pgyersdk.update.PgyUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class MBBUpdateAPKServiceTest extends AppTest {

	@After
	public void noUpdate() {
		PgyUpdateManager.latest = null;
	}

	@Test
	public void theStartsUpdateCheckDownloadsTheNewVersionAndOffersItForInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PgyUpdateManager.latest = "{\"versionCode\":\"2\",\"releaseNote\":\"修复若干问题\",\"downloadURL\":\"http://127.0.0.1:50001/apk/velvarix.apk\"}";
		Robolectric.buildActivity(MBBMainAct.class).setup();
		AlertDialog dialog = null;
		for (int i = 0; i < 100 && (dialog = ShadowAlertDialog.getLatestAlertDialog()) == null; i++) {
			Screens.runFor(100);
		}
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
