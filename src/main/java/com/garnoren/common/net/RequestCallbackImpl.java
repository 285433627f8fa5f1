package com.garnoren.common.net;

import com.alibaba.fastjson.JSONObject;

/**
 * Passes a response on only when its returnCode is the success code. Any other code goes to the
 * exception callback, if one is set.
 */
public class RequestCallbackImpl implements HttpRequestUtil.RequestCallback {

	private HttpRequestUtil.RequestCallback callback;
	private HttpRequestUtil.RequestExceptionCallback exception;

	public RequestCallbackImpl(HttpRequestUtil.RequestCallback callback) {
		this.callback = callback;
	}

	public RequestCallbackImpl(HttpRequestUtil.RequestCallback callback,
			HttpRequestUtil.RequestExceptionCallback exception) {
		this.callback = callback;
		this.exception = exception;
	}

	@Override
	public void onResult(JSONObject object) {
		if (checkResponse(object)) {
			if (callback != null) {
				callback.onResult(object);
			}
		}
	}

	/**
	 * Expects a non-null object; a missing returnCode counts as failure.
	 */
	private boolean checkResponse(JSONObject object) {
		String code = object.getString("returnCode");
		if ("0000".equals(code)) {
			return true;
		} else {
			if (exception != null) {
				exception.onException(object);
			}
			return false;
		}
	}

}
