package com.velvarix.ershou.storage.cache;

import com.velvarix.ershou.bean.UserBean;
import com.garnoren.common.observer.Subject;

/**
 * Holds the current second-hand user data and notifies every observer each time a new one is
 * stored.
 */
public class ESUserDataCache extends Subject<Object> {
	private static ESUserDataCache instance = null;
	private UserBean userBean;

	private ESUserDataCache() {

	}

	public static ESUserDataCache getInstance() {
		if (instance == null) {
			synchronized (ESUserDataCache.class) {
				instance = new ESUserDataCache();
			}
		}
		return instance;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
		notifyObservers(userBean);
	}
}
