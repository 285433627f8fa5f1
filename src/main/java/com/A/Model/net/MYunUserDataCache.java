/*
 * Singleton caching a token string and an int login flag in memory, backed by the
 * SharedPreferences file "mbb_token_cache". Saves set the field and commit synchronously. Getters
 * load from preferences only while the field is still unset.
 */
package com.A.Model.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.britenix.android.velvarix.AppContext;

public class MYunUserDataCache {

	private String token;
	/**
	 * -1 means not yet loaded. The stored flag defaults to 0 when it is absent.
	 */
	private int login = -1;
	private static final String tokenkey = "token";

	private static final String isLogin = "islogin";

	private SharedPreferences sp;
	private static volatile MYunUserDataCache instance;

	/**
	 * Double-checked locking on the volatile field creates only one instance.
	 */
	public static MYunUserDataCache getInstance() {
		if (instance == null) {
			synchronized (MYunUserDataCache.class) {
				if (instance == null) {
					instance = new MYunUserDataCache();
				}
			}
		}
		return instance;
	}

	public void saveToken(String tokenvalue) {
		this.token = tokenvalue;
		getsp().edit().putString(tokenkey, tokenvalue).commit();
	}

	public String getTokenBysp() {
		return getsp().getString(tokenkey, "");
	}

	public void saveLogin(int tokenvalue) {
		this.login = tokenvalue;
		getsp().edit().putInt(isLogin, tokenvalue).commit();
	}

	public int getLoginBysp() {
		return getsp().getInt(isLogin, 0);
	}

	private SharedPreferences getsp() {
		if (sp == null) {
			sp = AppContext.getInstance().getSharedPreferences("mbb_token_cache", Context.MODE_PRIVATE);
		}
		return sp;
	}

	public String getToken() {
		if (token == null) {
			token = getTokenBysp();
		}
		return token;
	}

	public int getLogin() {
		if (login == -1) {
			login = getLoginBysp();
		}
		return login;
	}
}
