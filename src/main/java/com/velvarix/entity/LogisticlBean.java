/*
 * Holds the shipping and invoice details of an order as plain strings: freight, delivery method,
 * purchase type with its separate code, and invoice information. It has only getters and setters,
 * and none of them validates its input.
 */
package com.velvarix.entity;

public class LogisticlBean {
	
	/**
	 * 邮费
	 */
	private String freight;
	/**
	 * 配送方式
	 */
	private String deliveryName;
	/**
	 * 购买方式
	 */
	private String buyType;
	/**
	 * 发票信息
	 */
	private String invoiceInformation;
	
	/**
	 * 购买方式code
	 */
	private String buyTypeCode;
	/**
	 * Freight is kept as text, so callers must parse it before doing any arithmetic.
	 */
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getDeliveryName() {
		return deliveryName;
	}
	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}
	public String getBuyType() {
		return buyType;
	}
	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}
	public String getInvoiceInformation() {
		return invoiceInformation;
	}
	public void setInvoiceInformation(String invoiceInformation) {
		this.invoiceInformation = invoiceInformation;
	}
	/**
	 * buyTypeCode is set independently of buyType, so nothing keeps the code and its label
	 * matching.
	 */
	public String getBuyTypeCode() {
		return buyTypeCode;
	}
	public void setBuyTypeCode(String buyTypeCode) {
		this.buyTypeCode = buyTypeCode;
	}
	
	
}
