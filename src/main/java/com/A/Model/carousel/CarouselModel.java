/*
 * Bean pairing a SysNo with a FloorCFRelationModel list. The list reference is stored and returned
 * as is, and stays null until set.
 */
package com.A.Model.carousel;

import java.util.List;

public class CarouselModel {
	private int SysNo;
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
