/*
 * Carries the fields of one address as public strings, all set by one constructor in declaration
 * order; nothing is checked or converted, so the ids and the default flag stay as the text given.
 */
package com.velvarix.ershou.bean;

public class ESAddressForm {
	public String id;
	public String provinceId;
	public String cityId;
	public String areaId;
	public String isDefault;
	public String address;
	public String phone;
	public String name;

	public ESAddressForm(String id, String provinceId, String cityId,
			String areaId, String isDefault, String address, String phone,
			String name) {
		super();
		this.id = id;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.areaId = areaId;
		this.isDefault = isDefault;
		this.address = address;
		this.phone = phone;
		this.name = name;
	}

}
