// Stand-in for the Baidu social SDK's MediaType: the platforms to share to or sign in with.
package com.baidu.cloudsdk.social.core;

public enum MediaType {
	BAIDU, SINAWEIBO, QZONE, QQFRIEND, QQWEIBO, WEIXIN, WEIXIN_TIMELINE, SMS;

	public String toString() {
		return name().toLowerCase();
	}
}
