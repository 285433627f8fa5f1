/*
 * Holds three integer review ratings for an order, named smooth, speed and logistics. Each starts
 * at 0, and the setters accept any int without checking its range.
 */
package com.velvarix.entity;

public class MBBOrderCommentBean {

	/** 平滑 */
	private int smooth;

	/** 发货速度 */
	private int speed;

	/** 物流 */
	private int logistics;

	public int getSmooth() {
		return smooth;
	}

	public void setSmooth(int smooth) {
		this.smooth = smooth;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getLogistics() {
		return logistics;
	}

	public void setLogistics(int logistics) {
		this.logistics = logistics;
	}

}
