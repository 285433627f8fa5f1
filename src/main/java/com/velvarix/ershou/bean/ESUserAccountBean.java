/*
 * Holds one user account record with getters and setters only; nothing parses, checks or derives
 * values, and each setter stores exactly what it is given.
 */
package com.velvarix.ershou.bean;

import java.util.Date;

public class ESUserAccountBean {

	private int accountId;// 主键
	private int userId;
	/**
	 * The amounts are boxed Doubles, so unlike the int ids they can be null until they are set.
	 */
	private Double normalAmount;
	private Double freezeAmount;
	private String tradeStatus;
	private String useStatus;
	private Date regDate;
	
	public int getAccountId() {
		return accountId;
	}
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public Double getNormalAmount() {
		return normalAmount;
	}
	public void setNormalAmount(Double normalAmount) {
		this.normalAmount = normalAmount;
	}
	public Double getFreezeAmount() {
		return freezeAmount;
	}
	public void setFreezeAmount(Double freezeAmount) {
		this.freezeAmount = freezeAmount;
	}
	public String getTradeStatus() {
		return tradeStatus;
	}
	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	public String getUseStatus() {
		return useStatus;
	}
	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}
	public Date getRegDate() {
		return regDate;
	}
	public void setRegDate(Date regDate) {
		this.regDate = regDate;
	}

}
