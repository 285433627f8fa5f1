/*
 * Reads resultCode and authCode from the query of the URI that launched it, passes them to the
 * callback stored in AlipayAuth if one is set, and closes at once.
 */
package com.velvarix.auth;

import android.app.Activity;
import android.os.Bundle;

public class AlipayAuthCallbackAct extends Activity {
	
	private static String TAG = "AlipayAuthCallbackAct";
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String resultCode = getIntent().getData().getQueryParameter("resultCode");
		String authCode = getIntent().getData().getQueryParameter("authCode");
		if(AlipayAuth.getInstance().getAlipayAuthCallback() != null) {
			AlipayAuth.getInstance().getAlipayAuthCallback().onResult(resultCode, authCode);
		}
		finish();
	}
}
