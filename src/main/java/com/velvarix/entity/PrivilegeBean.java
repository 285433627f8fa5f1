package com.velvarix.entity;

/**
 * 会员特权
 */
public class PrivilegeBean {

	private int id;

	private String name;

	private String alias;

	private String remark;

	private String icon;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getRemark() {
		return remark;
	}

	public String getIcon() {
		return icon;
	}
}
