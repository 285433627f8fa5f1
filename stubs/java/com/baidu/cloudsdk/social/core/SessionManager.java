// Stand-in for the Baidu social SDK's SessionManager: holds the session (media uid and name) that the sign-in screen
// (SocialOAuthActivity) got for each media type; get answers null for a media type nobody signed in with.
package com.baidu.cloudsdk.social.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SessionManager {
	private static final SessionManager INSTANCE = new SessionManager();
	private final Map<String, Session> sessions = new HashMap<String, Session>();

	public static SessionManager getInstance(Context context) {
		return INSTANCE;
	}

	public Session get(String mediaType) {
		return sessions.get(mediaType);
	}

	public void save(String mediaType, Session session) {
		sessions.put(mediaType, session);
	}

	public static class Session {
		private final String mediaUid, mediaUname;

		public Session(String mediaUid, String mediaUname) {
			this.mediaUid = mediaUid;
			this.mediaUname = mediaUname;
		}

		public String getMeidaUid() {
			return mediaUid;
		}

		public String getMediaUname() {
			return mediaUname;
		}
	}
}
