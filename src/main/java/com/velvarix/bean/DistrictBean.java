/*
 * Reads a district's id, name and postal code from the JSON keys areaId, areaName and postCode,
 * and adds postCode as its own read-only value.
 */
package com.velvarix.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 地区
 */

public class DistrictBean extends IdNamepair {

    private String postCode;

    @Override
    public void parse(JSONObject obj){
        id = obj.getString("areaId");
        name = obj.getString("areaName");
        postCode = obj.getString("postCode");
    }

    public String getPostCode() {
        return postCode;
    }
}
