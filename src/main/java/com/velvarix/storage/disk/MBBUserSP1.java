/*
 * Same storage as MBBUserSP but under its own keys, so a second user record can sit beside the
 * first in the package-named file without overwriting it. Getters read the current key first and
 * fall back to a legacy key, returning null when neither holds data.
 */
package com.velvarix.storage.disk;

import android.content.Context;

import com.A.Model.user.UserModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.entity.UserBean;
import com.garnoren.common.string.StringUtil;

public class MBBUserSP1 extends MBBAbstractSP {

	public static final String KEY_SP_MBB_USER_OLD = "APP_LOGIN1";
	
	public static final String KEY_SP_MBB_USER = "mbb.user1";
	
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	
	public MBBUserSP1(Context context) {
		super(context);
	}
	
	public void saveUserBean(UserBean userbean) {
		sharedPreferences.edit().putString(KEY_SP_MBB_USER, gson.toJson(userbean)).commit();
	}
	
	public UserBean getUserBean() {
		UserBean bean = null;
		String userJsonStr = sharedPreferences.getString(KEY_SP_MBB_USER, null);
		if (StringUtil.isEmpty(userJsonStr)) {//从旧的里面读取
			// This fallback reads the legacy key from the file named "user".
			userJsonStr = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(KEY_SP_MBB_USER_OLD, null);
			if (StringUtil.isEmpty(userJsonStr)) {
				return bean;
			}
		}
		bean =  gson.fromJson(userJsonStr, UserBean.class);
		return bean;
	}
	
	public void saveUserModel(UserModel userModel) {
		sharedPreferences.edit().putString(KEY_SP_MBB_USER, gson.toJson(userModel)).commit();
	}
	
	public UserModel getUserModel() {
		UserModel model = null;
		String userJsonStr = sharedPreferences.getString(KEY_SP_MBB_USER, null);
		if (StringUtil.isEmpty(userJsonStr)) {//从旧的里面读取
			// Unlike getUserBean, this fallback reads the file named "user1".
			userJsonStr = context.getSharedPreferences("user1", Context.MODE_PRIVATE).getString(KEY_SP_MBB_USER_OLD, null);
			if (StringUtil.isEmpty(userJsonStr)) {
				return model;
			}
		}
		model = gson.fromJson(userJsonStr, UserModel.class);
		return model;
	}
	
	public void clear() {
		sharedPreferences.edit().remove(KEY_SP_MBB_USER).commit();
		// The legacy key is removed from the package-named file as well as from both "user" and
		// "user1", so neither getter's fallback finds data afterwards.
		sharedPreferences.edit().remove(KEY_SP_MBB_USER_OLD).commit();
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove(KEY_SP_MBB_USER_OLD).commit();
		context.getSharedPreferences("user1", Context.MODE_PRIVATE).edit().remove(KEY_SP_MBB_USER_OLD).commit();
	}
}
