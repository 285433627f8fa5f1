/*
 * Holds the signed-in user in memory and tells Subject observers whenever it changes. init reads
 * the stored user off the main thread and publishes it through setUserBean, and clear publishes
 * null before wiping the stored copy.
 */
package com.velvarix.storage.cache;

import android.os.AsyncTask;

import com.velvarix.entity.UserBean;
import com.velvarix.storage.disk.MBBUserSP;
import com.garnoren.common.observer.Subject;
import com.britenix.android.velvarix.AppContext;

/**
 * 用户信息的进程缓存
 */
public class MBBUserDataCache extends Subject<UserBean> {

	private UserBean userBean;
	private static MBBUserDataCache instance;
	
	private MBBUserDataCache() {
		
	}
	
	public static MBBUserDataCache getInstance() {
		if (instance == null) {
			synchronized (MBBUserDataCache.class) {
				instance = new MBBUserDataCache();
			}
		}
		return instance;
	}
	
	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
		// Observers are notified on every set, including null, which both clear and an empty disk
		// read send.
		notifyObservers(userBean);
	}
	
	public void clear() {
		setUserBean(null);
		MBBUserSP userSP = new MBBUserSP(AppContext.getInstance());
		userSP.clear();
	}
	
	public void init() {
		new AsyncTask<Void, Void, UserBean>() {

			@Override
			protected UserBean doInBackground(Void... params) {
				MBBUserSP userSP = new MBBUserSP(AppContext.getInstance());
				UserBean userbean = userSP.getUserBean();
				return userbean;
			}
			
			@Override
			protected void onPostExecute(UserBean result) {
				// onPostExecute runs on the main thread, so observers receive the loaded user
				// there.
				setUserBean(result);
			}
		}.execute();
	}
}
