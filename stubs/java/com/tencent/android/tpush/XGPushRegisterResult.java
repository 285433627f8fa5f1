// Stand-in for XG push's XGPushRegisterResult: the device token a registration gave.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private final String token;

	public XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public String toString() {
		return "token=" + token;
	}
}
