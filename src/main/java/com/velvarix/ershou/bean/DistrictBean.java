/*
 * Fills the inherited id and name from the areaId and areaName keys of a district JSON object, and
 * keeps its postCode alongside them.
 */
package com.velvarix.ershou.bean;

import com.alibaba.fastjson.JSONObject;

public class DistrictBean extends IdNamepair {

	private String postCode;

	public void parse(JSONObject json) {
		this.id = json.getString("areaId");
		this.name = json.getString("areaName");
		this.postCode = json.getString("postCode");
	}

	public String getPostCode() {
		return postCode;
	}

}
