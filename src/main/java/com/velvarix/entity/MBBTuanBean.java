package com.velvarix.entity;

import java.util.Date;
import java.util.List;

/**
 * 团购：活动信息与商品列表
 */
public class MBBTuanBean {

	private Tuan tuan;

	private List<TuanItem> tuanItems;

	public Tuan getTuan() {
		return tuan;
	}

	public List<TuanItem> getTuanItems() {
		return tuanItems;
	}

	public static class Tuan {

		private Date endTime;

		public Date getEndTime() {
			return endTime;
		}
	}

	public static class TuanItem {

		private String imageUrl;

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
