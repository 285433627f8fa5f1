/*
 * Keeps one process-wide user account bean in a lazily created singleton, and because it extends
 * Subject it sends each newly set bean to the registered observers.
 */
package com.velvarix.ershou.storage.cache;

import com.velvarix.ershou.bean.ESUserAccountBean;
import com.garnoren.common.observer.Subject;

public class ESUserAccountCache extends Subject<Object> {
	private static ESUserAccountCache instance = null;
	private ESUserAccountBean esUserAccountBean;

	private ESUserAccountCache() {

	}

	public static ESUserAccountCache getInstance() {
		if (instance == null) {
			synchronized (ESUserAccountCache.class) {
				instance = new ESUserAccountCache();
			}
		}
		return instance;
	}

	public ESUserAccountBean getEsUserAccountBean() {
		return esUserAccountBean;
	}

	/**
	 * The field is assigned before notifyObservers, so the getter already returns the new bean
	 * once notification starts. A null bean is stored and sent in the same way.
	 */
	public void setEsUserAccountBean(ESUserAccountBean esUserAccountBean) {
		this.esUserAccountBean = esUserAccountBean;
		notifyObservers(esUserAccountBean);
	}
}
