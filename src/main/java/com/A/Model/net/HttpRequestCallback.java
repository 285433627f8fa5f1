/*
 * Success and failure hooks, each given the result as a String.
 */
package com.A.Model.net;

public interface HttpRequestCallback {
	void onSuccess(String result);

	void onFailure(String result);
}
