package com.velvarix.auth;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.velvarix.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Alipay sign-in: the request and the redirect back to AlipayAuthCallbackAct. */
public class AlipayAuthTest extends AppTest {

	static AlipayAuthCallbackAct back(Intent redirect) {
		assertEquals(AlipayAuthCallbackAct.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
		AlipayAuthCallbackAct a = Robolectric.buildActivity(AlipayAuthCallbackAct.class, redirect).setup().get();
		assertTrue(a.isFinishing());
		return a;
	}

	@Test
	public void redirectHandsItsCodesToTheLatestCallback() {
		String[] got = new String[2];
		AlipayAuth.getInstance().setAlipayAuthCallback((code, auth) -> { got[0] = code; got[1] = auth; });
		back(new Intent(Intent.ACTION_VIEW, Uri.parse("authresult://com.alipay.auth.callback:80?resultCode=200&authCode=ab12")));
		assertArrayEquals(new String[] { "200", "ab12" }, got);
	}
}
