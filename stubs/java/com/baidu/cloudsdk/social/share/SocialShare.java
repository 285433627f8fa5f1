// Stand-in for the Baidu social SDK's SocialShare: no share platform here, so every share
// reports an error to its listener.
package com.baidu.cloudsdk.social.share;

import android.content.Context;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

public class SocialShare {
	private static final SocialShare INSTANCE = new SocialShare();

	public static SocialShare getInstance(Context context, String clientId) {
		return INSTANCE;
	}

	public void share(ShareContent content, String mediaType, IBaiduListener listener, boolean showLoading) {
		listener.onError(new BaiduException("sharing to " + mediaType + " is not available here"));
	}
}
