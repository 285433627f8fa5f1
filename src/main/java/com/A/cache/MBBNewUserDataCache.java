package com.A.cache;

import com.A.Model.user.UserModel;
import com.velvarix.tools.MapiUtil;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.storage.disk.MBBUserSP;
import com.garnoren.common.observer.Subject;
import com.britenix.android.velvarix.AppContext;

/**
 * 用户信息（UserModel）的进程缓存
 */
public class MBBNewUserDataCache extends Subject<UserModel> {

	private UserModel userModel;
	private static volatile MBBNewUserDataCache instance;

	private MBBNewUserDataCache() {

	}

	public static MBBNewUserDataCache getInstance() {
		if (instance == null) {
			synchronized (MBBNewUserDataCache.class) {
				if (instance == null) {
					instance = new MBBNewUserDataCache();
				}
			}
		}
		return instance;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	/**
	 * Every call notifies observers, including the null passed by clear(). MapiService requests
	 * then carry the new user.
	 */
	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
		// the user's id under the keys that UserInfoUtil.saveUserSession writes and the screens read
		String id = userModel == null ? null : String.valueOf(userModel.getSysNo());
		SharedPreferencesUtil.getInstance().getUserSP().edit().putString("userId", id).putString("user_id", id).commit();
		MapiUtil.getInstance().refreshHeader();
		notifyObservers(userModel);
	}

	/**
	 * Clears memory, then the stored copy.
	 */
	public void clear() {
		setUserModel(null);
		new MBBUserSP(AppContext.getInstance()).clear();
	}

	/**
	 * When nothing is in memory yet, loads the user that login, register and profile edits save
	 * through MBBUserSP. Synchronous: callers read the model right after.
	 */
	public void init() {
		if (userModel == null) {
			load(new MBBUserSP(AppContext.getInstance()).getUserModel());
		}
	}

	public void init1() {
		init();
	}

	private void load(UserModel model) {
		if (model != null) {
			setUserModel(model);
		}
	}
}
