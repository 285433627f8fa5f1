package com.velvarix.ershou.bean;

import java.util.Date;
import java.util.List;

/**
 * A second-hand item, read by Gson (dates "yyyy-MM-dd HH:mm:ss"). isDel 1 = deleted, isOnsale 0 =
 * off sale, enable 0/1/2 = in review / on sale / rejected.
 */
public class ESItemBean {

	private int id;
	private String title;
	private String content;
	private Double price;
	private List<Pics> pics;
	private List<Tags> tags;
	private SimpleUserBean seller;
	private boolean loved;
	private int loveCount;
	private int commentCount;
	private int isDel;
	private int isOnsale;
	private int enable;
	private Date editTime;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Double getPrice() {
		return price;
	}

	public List<Pics> getPics() {
		return pics;
	}

	public List<Tags> getTags() {
		return tags;
	}

	public SimpleUserBean getSeller() {
		return seller;
	}

	public boolean isLoved() {
		return loved;
	}

	public void setLoved(boolean loved) {
		this.loved = loved;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getIsDel() {
		return isDel;
	}

	public int getIsOnsale() {
		return isOnsale;
	}

	public int getEnable() {
		return enable;
	}

	public Date getEditTime() {
		return editTime;
	}

	public static class Pics {
		private int id;
		private String url;

		public int getId() {
			return id;
		}

		public String getUrl() {
			return url;
		}
	}

	public static class Tags {
		private int id;

		public int getId() {
			return id;
		}
	}
}
