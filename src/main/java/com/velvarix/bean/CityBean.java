/*
 * Fills the inherited id and name from a JSON object's cityId and cityName keys.
 */
package com.velvarix.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 城市
 */

public class CityBean extends IdNamepair {



    @Override
    public void parse(JSONObject obj){
        id = obj.getString("cityId");
        name = obj.getString("cityName");
    }
}
