// Stand-in for the SwiftPass pay SDK's RequestMsg: a payment order to hand to the pay app.
package com.switfpass.pay.bean;

public class RequestMsg {
	private String tokenId, tradeType, appId;

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
