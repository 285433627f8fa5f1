// Stand-in for the Alipay SDK's APAuthInfo: what an Alipay sign-in asks for and where it returns.
package com.alipay.sdk.auth;

public class APAuthInfo {
	final String redirectUri;

	public APAuthInfo(String appId, String productId, String redirectUri, String pid) {
		this.redirectUri = redirectUri;
	}
}
