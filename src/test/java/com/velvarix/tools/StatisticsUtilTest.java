package com.velvarix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.evnolia.mobile.EvnoliaEventLogger;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBMainAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StatisticsUtilTest extends AppTest {

	@Test
	public void theStartInitialisesTheEventLoggerWithTheAccountOfItsProperties() {
		// granted at install to an app that targets SDK 19, as its manifest asks for them
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET);
		EvnoliaEventLogger.evnoliaID = null;
		Robolectric.buildActivity(MBBMainAct.class).setup();
		Screens.runFor(400);
		assertSame(RuntimeEnvironment.getApplication(), EvnoliaEventLogger.getContext());
		assertEquals("0", EvnoliaEventLogger.evnoliaID);
	}
}
