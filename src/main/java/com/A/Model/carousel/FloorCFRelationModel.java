/*
 * Bean linking the integer ids FloorSysNo and CFSysNo to a nested CarouselFigureModel and a
 * ProductGroupModel list, plus the CFShowType and SortNo integers. Nothing here checks that
 * CFSysNo matches the nested figure's SysNo, or sorts anything by SortNo; those ints are only
 * stored.
 */
package com.A.Model.carousel;

import com.A.Model.search.ProductGroupModel;

import java.util.List;

public class FloorCFRelationModel {

	private int SysNo;
	private int FloorSysNo;
	private int CFSysNo;
	private int CFShowType;
	private int SortNo ;
	/**
	 * Object fields stay null, and int fields 0, until their setters run.
	 */
	private CarouselFigureModel CarouselFigure;
	private List<ProductGroupModel> ProductGroups;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getFloorSysNo() {
		return FloorSysNo;
	}

	public void setFloorSysNo(int floorSysNo) {
		FloorSysNo = floorSysNo;
	}

	public int getCFSysNo() {
		return CFSysNo;
	}

	public void setCFSysNo(int cFSysNo) {
		CFSysNo = cFSysNo;
	}

	public CarouselFigureModel getCarouselFigure() {
		return CarouselFigure;
	}

	public void setCarouselFigure(CarouselFigureModel carouselFigure) {
		CarouselFigure = carouselFigure;
	}

	public int getCFShowType() {
		return CFShowType;
	}

	public void setCFShowType(int cFShowType) {
		CFShowType = cFShowType;
	}

	public int getSortNo() {
		return SortNo;
	}

	public void setSortNo(int sortNo) {
		SortNo = sortNo;
	}

	public List<ProductGroupModel> getProductGroups() {
		return ProductGroups;
	}

	public void setProductGroups(List<ProductGroupModel> productGroups) {
		ProductGroups = productGroups;
	}

}
