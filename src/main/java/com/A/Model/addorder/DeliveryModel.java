/*
 * Wraps a single public delivery id, which reads 0 until set.
 */
package com.A.Model.addorder;

/**
 * 物流
 * 
 * 
 */
public class DeliveryModel {

	public int deliveryId;

	public int getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(int deliveryId) {
		this.deliveryId = deliveryId;
	}

}
