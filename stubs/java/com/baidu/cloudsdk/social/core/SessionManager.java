// Stand-in for the Baidu social SDK's SessionManager: no sign-in happens here, so it holds no
// sessions and get answers null.
package com.baidu.cloudsdk.social.core;

import android.content.Context;

public class SessionManager {
	private static final SessionManager INSTANCE = new SessionManager();

	public static SessionManager getInstance(Context context) {
		return INSTANCE;
	}

	public Session get(String mediaType) {
		return null;
	}

	public static class Session {
		private String mediaUid, mediaUname;

		public String getMeidaUid() {
			return mediaUid;
		}

		public String getMediaUname() {
			return mediaUname;
		}
	}
}
