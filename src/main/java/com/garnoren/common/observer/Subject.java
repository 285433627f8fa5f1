package com.garnoren.common.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 被观察对象
 */

public abstract class Subject<T> {
	/**
	 * Duplicates are allowed: an observer attached twice is notified twice and needs two detach
	 * calls.
	 */
	private List<IObserver<T>> list = new ArrayList<IObserver<T>>();

	public void attach(IObserver<T> observer) {
		list.add(observer);
	}

	public void detach(IObserver<T> observer) {
		list.remove(observer);
	}

	public void notifyObservers(T newState) {
		for (IObserver<T> mObserver : new ArrayList<IObserver<T>>(list)) {
			mObserver.update(newState);
		}
	}

}
