/*
 * Fills the inherited id and name from the provinceId and provinceName keys, or takes them
 * directly through the two-argument constructor.
 */
package com.velvarix.ershou.bean;

import com.alibaba.fastjson.JSONObject;

public class ProvinceBean extends IdNamepair {

	public ProvinceBean() {

	}

	public ProvinceBean(String id, String name) {
		super(id, name);
	}

	public void parse(JSONObject json) {
		this.id = json.getString("provinceId");
		this.name = json.getString("provinceName");
	}

}
