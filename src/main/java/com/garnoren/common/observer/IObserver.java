package com.garnoren.common.observer;

/**
 * @Description 观察者模式
 */

public interface IObserver<T> {
	/**
	 * Called by Subject.notifyObservers with the new state, in attach order.
	 */
	public void update(T state);
}
