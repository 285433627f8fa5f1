/*
 * Records one payment against an order: a payment type code, trade number, fee, pay time, buyer
 * and seller ids and a memo, linked to its order by OrderSysNo. All values are only stored and
 * returned, with no check against any OrderModel.
 */
package com.A.Model.addorder;

/**
 * 订单支付信息
 * 
 * 
 */
public class OrderPaymentModel {

	private int SysNo;
	private Long OrderSysNo;
	private int PaymentType;
	private String TradeNO;
	/**
	 * TotalFee is a double independent of OrderModel's TotalAmount, and nothing here compares
	 * them.
	 */
	private double TotalFee;
	/**
	 * PayTime is text, so its format is whatever the setter received.
	 */
	private String PayTime;
	private String BuyerID;
	private String SellerID;
	private String Memo;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public Long getOrderSysNo() {
		return OrderSysNo;
	}

	public void setOrderSysNo(Long orderSysNo) {
		OrderSysNo = orderSysNo;
	}

	public int getPaymentType() {
		return PaymentType;
	}

	public void setPaymentType(int paymentType) {
		PaymentType = paymentType;
	}

	public String getTradeNO() {
		return TradeNO;
	}

	public void setTradeNO(String tradeNO) {
		TradeNO = tradeNO;
	}

	public double getTotalFee() {
		return TotalFee;
	}

	public void setTotalFee(double totalFee) {
		TotalFee = totalFee;
	}

	public String getPayTime() {
		return PayTime;
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	public String getBuyerID() {
		return BuyerID;
	}

	public void setBuyerID(String buyerID) {
		BuyerID = buyerID;
	}

	public String getSellerID() {
		return SellerID;
	}

	public void setSellerID(String sellerID) {
		SellerID = sellerID;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

}
