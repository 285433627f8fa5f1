// Stand-in for the Baidu social SDK's ShareContent: what is shared (only the link is read back).
package com.baidu.cloudsdk.social.share;

import android.net.Uri;

public class ShareContent {
	private String linkUrl;

	public void setTitle(String title) {
	}

	public void setContent(String content) {
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setImageUri(Uri imageUri) {
	}

	public void setNeedLoacation(boolean need) {
	}
}
