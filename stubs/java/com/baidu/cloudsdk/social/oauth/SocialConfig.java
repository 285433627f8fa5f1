// Stand-in for the Baidu social SDK's SocialConfig: no platform is configured, so client ids are
// empty.
package com.baidu.cloudsdk.social.oauth;

import android.content.Context;

import com.baidu.cloudsdk.social.core.MediaType;

public class SocialConfig {
	private static final SocialConfig INSTANCE = new SocialConfig();

	public static SocialConfig getInstance(Context context) {
		return INSTANCE;
	}

	public String getClientId(MediaType mediaType) {
		return "";
	}
}
