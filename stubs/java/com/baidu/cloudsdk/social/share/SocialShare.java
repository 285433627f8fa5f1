// Stand-in for the Baidu social SDK's SocialShare: share delivers the content to the app's server's platform side
// (standin.SnsServer, share: media_type, title, content, link, picture), which keeps it, and tells the listener
// onComplete(); with no answer it reports an error.
package com.baidu.cloudsdk.social.share;

import android.content.Context;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONObject;

import standin.SnsServer;

public class SocialShare {
	private final Context context;

	private SocialShare(Context context) {
		this.context = context;
	}

	public static SocialShare getInstance(Context context, String clientId) {
		return new SocialShare(context);
	}

	public void share(ShareContent content, final String mediaType, final IBaiduListener listener, boolean showLoading) {
		SnsServer.get(context, "share", new SnsServer.Answer() {
			@Override
			public void on(JSONObject result) {
				if (result != null && result.optInt("ret", -1) == 0) {
					listener.onComplete();
				} else {
					listener.onError(new BaiduException("sharing to " + mediaType + " failed"));
				}
			}
		}, "media_type", mediaType, "title", content.title, "content", content.content, "link", content.getLinkUrl(),
				"picture", String.valueOf(content.imageUri));
	}
}
