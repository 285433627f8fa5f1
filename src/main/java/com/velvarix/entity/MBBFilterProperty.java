/*
 * Pairs a filter property id with its names as two strings that are set and read only through
 * plain accessors. propertyNames is a single string, so all the names share one value rather than
 * a list.
 */
package com.velvarix.entity;

public class MBBFilterProperty {

	private String propertyId;

	private String propertyNames;

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getPropertyNames() {
		return propertyNames;
	}

	public void setPropertyNames(String propertyNames) {
		this.propertyNames = propertyNames;
	}

}
