/*
 * Holds cart-level totals and payment choices as a mutable object: int amounts, boolean flags and
 * an order number, each read and written only through its getter and setter, with no checks or
 * derived values.
 */
package com.velvarix.oneyuan.bean;

public class OyCarBaseBean {
	
	private int totalPrice;		// 总价
	private int totalOrderPrice;	// 订单总价
	private boolean isUseMpea;		// 是否使用蜜奖宝
	private boolean isUseAlipay;	// 是否使用支付宝
	private int totalMpeaPrice;		// 累计蜜奖宝价格
	private int mpea;				// 会员蜜奖宝
	private String sheet_id;		// 订单号
	
	public String getSheet_id() {
		return sheet_id;
	}
	public void setSheet_id(String sheet_id) {
		this.sheet_id = sheet_id;
	}
	public int getTotalMpeaPrice() {
		return totalMpeaPrice;
	}
	public void setTotalMpeaPrice(int totalMpeaPrice) {
		this.totalMpeaPrice = totalMpeaPrice;
	}
	public boolean isUseAlipay() {
		return isUseAlipay;
	}
	public void setUseAlipay(boolean isUseAlipay) {
		this.isUseAlipay = isUseAlipay;
	}
	/**
	 * Under JavaBean naming, these accessors expose the flag as a property named useMpea, not
	 * isUseMpea, and isUseAlipay likewise becomes useAlipay; the int fields start at 0 and the
	 * flags at false until set.
	 */
	public boolean isUseMpea() {
		return isUseMpea;
	}
	public void setUseMpea(boolean isUseMpea) {
		this.isUseMpea = isUseMpea;
	}
	public int getMpea() {
		return mpea;
	}
	public void setMpea(int mpea) {
		this.mpea = mpea;
	}
	public int getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}
	public int getTotalOrderPrice() {
		return totalOrderPrice;
	}
	public void setTotalOrderPrice(int totalOrderPrice) {
		this.totalOrderPrice = totalOrderPrice;
	}
	
}
