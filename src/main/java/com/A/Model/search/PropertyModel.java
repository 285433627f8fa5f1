/*
 * Pairs one property number with its list of value strings, held by reference and null until set,
 * through plain getters and setters.
 */
package com.A.Model.search;

import java.util.List;

public class PropertyModel {
	/**
	 * PropertySysNo : 153 PropertyValues : ["粉色","小号","标准尺码"]
	 */

	private int PropertySysNo;
	private List<String> PropertyValues;

	public int getPropertySysNo() {
		return PropertySysNo;
	}

	public void setPropertySysNo(int PropertySysNo) {
		this.PropertySysNo = PropertySysNo;
	}

	public List<String> getPropertyValues() {
		return PropertyValues;
	}

	public void setPropertyValues(List<String> PropertyValues) {
		this.PropertyValues = PropertyValues;
	}
}
