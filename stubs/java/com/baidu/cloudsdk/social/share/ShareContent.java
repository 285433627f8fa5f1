// Stand-in for the Baidu social SDK's ShareContent: what is shared (title, content, link, picture), which
// SocialShare delivers.
package com.baidu.cloudsdk.social.share;

import android.net.Uri;

public class ShareContent {
	String title, content;
	Uri imageUri;
	private String linkUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public void setNeedLoacation(boolean need) {
	}
}
