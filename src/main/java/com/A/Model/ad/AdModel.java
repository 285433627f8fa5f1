/*
 * Carries one ad section: its section number and its list of floor relation entries. Both are only
 * stored and returned, and the list stays null until it is set.
 */
package com.A.Model.ad;

import com.A.Model.carousel.FloorCFRelationModel;

import java.util.List;

/**
 * 广告
 * 
 */
public class AdModel {

	private int SysNo;// 专题分区编号

	private List<FloorCFRelationModel> FloorCFRelations;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public List<FloorCFRelationModel> getFloorCFRelations() {
		return FloorCFRelations;
	}

	public void setFloorCFRelations(List<FloorCFRelationModel> floorCFRelations) {
		FloorCFRelations = floorCFRelations;
	}

}
