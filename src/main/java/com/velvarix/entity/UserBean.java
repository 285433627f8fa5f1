package com.velvarix.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 登录用户（旧接口）。保存时整个对象以 JSON 存放，见 getJson。
 */
public class UserBean {

	private int userId;

	private String username;

	private String nickName;

	private String mobile;

	private int points;

	private int levelId;

	private String userGrade;

	private String userGradeImg;

	private String sessionId;

	private String userSessionId;

	private int mpea;

	private String headImageUrl;

	private List<PrivilegeBean> privileges;

	public int getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public int getPoints() {
		return points;
	}

	public int getLevelId() {
		return levelId;
	}

	public String getUserGrade() {
		return userGrade;
	}

	public String getUserGradeImg() {
		return userGradeImg;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserSessionId() {
		return userSessionId;
	}

	public int getMpea() {
		return mpea;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public List<PrivilegeBean> getPrivileges() {
		return privileges;
	}

	/**
	 * The bean as JSON, in the form MBBUserSP reads back.
	 */
	public String getJson() {
		return new Gson().toJson(this);
	}
}
