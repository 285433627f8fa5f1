package com.velvarix.entity;

/**
 * 消息中心的一个类别
 */
public class MBBMsgTypeBean {

	private String code;

	private String name;

	private String subName;

	private String iconUrl;

	private int unReadCount;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getSubName() {
		return subName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
}
