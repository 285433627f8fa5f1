package com.velvarix.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * An id and a name, as listed by DialogListPicker. Subclasses map their own server keys in parse.
 */
public class IdNamepair {

    protected String id;
    protected String name;

    public IdNamepair() {
    }

    public IdNamepair(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void parse(JSONObject obj) {
        id = obj.getString("id");
        name = obj.getString("name");
    }
}
