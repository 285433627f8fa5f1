package com.velvarix.ershou.bean;

public class ESTagBean {

	private int id;
	private String title;
	private String imageUrl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
