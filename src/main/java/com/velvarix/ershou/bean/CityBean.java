/*
 * Fills the inherited id and name from the cityId and cityName keys of a city JSON object.
 */
package com.velvarix.ershou.bean;

import com.alibaba.fastjson.JSONObject;

public class CityBean extends IdNamepair {
	
	public void parse(JSONObject json) {
		this.id = json.getString("cityId");
		this.name = json.getString("cityName");
	}

}
