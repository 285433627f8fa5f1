/*
 * Bean for one floor: a SysNo, two names, and four lists holding FloorCFRelationModel,
 * ProductGroupModel, FloorSkuModel and TagModel items. Accessors only store and return the list
 * references, so the lists stay null until set and are shared with callers.
 */
package com.A.Model.floor;

import com.A.Model.carousel.FloorCFRelationModel;
import com.A.Model.search.ProductGroupModel;

import java.util.List;

public class Floor {

	private int SysNo;
	/**
	 * FloorName and FloorSimpleName are public, so callers can assign them directly and bypass the
	 * setters. The other fields are private.
	 */
	public String FloorName;
	public String FloorSimpleName; // app楼层名字
	private List<FloorCFRelationModel> FloorCFRelations;
	private List<ProductGroupModel> ProductGroups;
	private List<FloorSkuModel> ProductSkus;

	/**
	 * TagModel has no fields, so these items carry no data of their own.
	 */
	private List<TagModel> Tags;

	public String getFloorName() {
		return FloorName;
	}

	public List<FloorSkuModel> getProductSkus() {
		return ProductSkus;
	}

	public void setProductSkus(List<FloorSkuModel> productSkus) {
		ProductSkus = productSkus;
	}

	public void setFloorName(String floorName) {
		FloorName = floorName;
	}

	public String getFloorSimpleName() {
		return FloorSimpleName;
	}

	public void setFloorSimpleName(String floorSimpleName) {
		FloorSimpleName = floorSimpleName;
	}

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

	public List<ProductGroupModel> getProductGroups() {
		return ProductGroups;
	}

	public void setProductGroups(List<ProductGroupModel> productGroups) {
		ProductGroups = productGroups;
	}

	public List<TagModel> getTags() {
		return Tags;
	}

	public void setTags(List<TagModel> tags) {
		Tags = tags;
	}

}
