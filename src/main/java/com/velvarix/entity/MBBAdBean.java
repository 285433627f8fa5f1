package com.velvarix.entity;

/**
 * 广告位上的一条广告。typeId: 1、3 链接，4 商品，5 类目，6 功能（见 AdManager）。
 */
public class MBBAdBean {

	private Integer typeId;

	private String linkUrl;

	private String title;

	private String fileUrl;

	private String content;

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
