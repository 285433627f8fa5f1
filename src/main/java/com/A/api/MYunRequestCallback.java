package com.A.api;

/**
 * MYunApi 的结果回调
 */
public interface MYunRequestCallback<T> {
	void onSuccess(T result);

	void onFailure(String msg);
}
