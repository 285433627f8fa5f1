/*
 * Holds a province id and name, set either through the parent constructor or filled later by parse
 * from provinceId and provinceName.
 */
package com.velvarix.bean;

import com.alibaba.fastjson.JSONObject;

public class ProvinceBean extends IdNamepair {

    public ProvinceBean() {
    }

    public ProvinceBean(String id, String name) {
        super(id, name);
    }

    @Override
    public void parse(JSONObject obj){
        id = obj.getString("provinceId");
        name = obj.getString("provinceName");
    }
}
