// Stand-in for XG push's XGPushTextMessage: a message's title, content and custom JSON content.
package com.tencent.android.tpush;

public class XGPushTextMessage {
	String title, content, customContent;

	public XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public String toString() {
		return "title=" + title + ", content=" + content + ", customContent=" + customContent;
	}
}
