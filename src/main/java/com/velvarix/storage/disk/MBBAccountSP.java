/*
 * Keeps lists of account names per key as one comma-joined string in preferences. putAccountAsync
 * appends a name on a new thread unless it is already present, and getAccountListAsync splits the
 * string on a new thread and hands the array to the callback through the app's global handler.
 */
package com.velvarix.storage.disk;

import android.content.Context;

import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;

/**
 * 帐号本地持久化
 */
public class MBBAccountSP extends MBBAbstractSP {

	public MBBAccountSP(Context context) {
		super(context);
	}

	public final static String KEY_LOGIN_ACCOUNT = "loginAccountKey";
	public final static String KEY_WITHDRAW_ACCOUNT = "withdrawAccountKey";
	
	public void putAccountAsync(final String key, final String loginAccount) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String loginAccountStrs = getAccountStr(key);
				// Wrapping both sides in commas makes the check match whole entries: with "ab,cd"
				// stored, "b" is not found but "cd" is.
				if (!("," + loginAccountStrs + ",").contains("," + loginAccount + ",")) {
					if (StringUtil.isEmpty(loginAccountStrs)) {
						loginAccountStrs = loginAccount;
					} else {
						loginAccountStrs = loginAccountStrs + "," + loginAccount;
					}
					sharedPreferences.edit().putString(key, loginAccountStrs).commit();
				}
			}
		}).start();
	}
	
	private String getAccountStr(String key) {
		return sharedPreferences.getString(key, "");
	}
	
	public void getAccountListAsync(final String key, final GetLoginAccountCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An empty stored value splits to a one-element array holding an empty string, not
				// an empty array.
				final String[] accountList = getAccountStr(key).split(",");
				AppContext.getInstance().getGlobalHandler().post(new Runnable() {
					
					@Override
					public void run() {
						callback.onResult(accountList);
					}
				});
			}
		}).start();
	}
	
	public static interface GetLoginAccountCallback {
		void onResult(String[] accounts);
	}
}
