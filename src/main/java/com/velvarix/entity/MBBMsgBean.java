package com.velvarix.entity;

import java.util.Date;

/**
 * 一条消息。additional 是点击时交给 PushManager 的 JSON 字符串。
 */
public class MBBMsgBean {

	private Integer id;

	private String iconUrl;

	private String title;

	private String content;

	private Date updateTime;

	private String additional;

	public Integer getId() {
		return id;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public String getAdditional() {
		return additional;
	}
}
