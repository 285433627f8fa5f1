/*
 * Hands out the app's SharedPreferences files from one lazily created instance bound to the
 * application context. Each file is opened in private mode the first time it is asked for and
 * cached in its own field for later calls.
 */
package com.velvarix.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.britenix.android.velvarix.AppContext;

/**
 * SharedPreferences 管理类
 * 
 */
public class SharedPreferencesUtil {
	private static SharedPreferencesUtil _instance = null;
	/**
	 * Always the AppContext instance, because getInstance is the only place the private
	 * constructor is called.
	 */
	private Context ct;

	private SharedPreferences httpHeadSP;
	private SharedPreferences userSP;
	private SharedPreferences userSP1;
	private SharedPreferences privilegeSP;
	private SharedPreferences shortcutSP;
	private SharedPreferences addressSP;
	private SharedPreferences antiLostSP;
	private SharedPreferences msgSP;
	private SharedPreferences pushSP;
	private SharedPreferences plaqueAdSP;

	private SharedPreferencesUtil(Context c) {
		this.ct = c;
	}

	/**
	 * The first call creates the instance from AppContext.getInstance(). Later calls return that
	 * same object.
	 */
	public static SharedPreferencesUtil getInstance() {
		if (_instance == null) {
			_instance = new SharedPreferencesUtil(AppContext.getInstance());
		}
		return _instance;
	}

	/**
	 * Each getter follows the same pattern: open the named file on first use, store it in its
	 * field, and return the cached object afterwards.
	 */
	public SharedPreferences getHttpHeadSP() {
		if (httpHeadSP == null)
			this.httpHeadSP = ct.getSharedPreferences("httphead",
					Context.MODE_PRIVATE);

		return httpHeadSP;
	}

	/**
	 * The "user" file, which ShareUtil reads for the userId it appends to shared links.
	 */
	public SharedPreferences getUserSP() {
		if (userSP == null)
			this.userSP = ct.getSharedPreferences("user",
					Context.MODE_PRIVATE);

		return userSP;
	}
	
	/**
	 * A separate file named "user1", distinct from the "user" file above.
	 */
	public SharedPreferences getUserSP1() {
		if (userSP1 == null)
			this.userSP1 = ct.getSharedPreferences("user1",
					Context.MODE_PRIVATE);

		return userSP1;
	}

	public SharedPreferences getPrivilegeSP() {
		if (privilegeSP == null)
			this.privilegeSP = ct.getSharedPreferences("privileges",
					Context.MODE_PRIVATE);

		return privilegeSP;
	}

	public SharedPreferences getShortcutSP() {
		if (shortcutSP == null)
			this.shortcutSP = ct.getSharedPreferences("shortcut",
					Context.MODE_PRIVATE);

		return shortcutSP;
	}

	/**
	 * The file name comes from Constant.ADDRESS rather than a literal.
	 */
	public SharedPreferences getAddressSP() {
		if (addressSP == null)
			this.addressSP = ct.getSharedPreferences(Constant.ADDRESS,
					Context.MODE_PRIVATE);

		return addressSP;
	}

	public SharedPreferences getAntiLostSP() {
		if (antiLostSP == null)
			this.antiLostSP = ct.getSharedPreferences("anti_lost",
					Context.MODE_PRIVATE);
		return antiLostSP;
	}

	/**
	 * The "msg_center" file. The getters below follow the same lazy pattern.
	 */
	public SharedPreferences getMsgSP() {
		if (msgSP == null)
			this.msgSP = ct.getSharedPreferences("msg_center",
					Context.MODE_PRIVATE);
		return msgSP;
	}

	public SharedPreferences getPlaqueAdSP() {
		if (plaqueAdSP == null)
			this.plaqueAdSP = ct.getSharedPreferences("plaque_ad",
					Context.MODE_PRIVATE);
		return plaqueAdSP;
	}
}
