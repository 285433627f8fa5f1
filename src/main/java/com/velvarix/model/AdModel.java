/*
 * Keeps the carousel ad list in one lazily created instance shared across the app; the list stays
 * null until setGalleyAdList is first called.
 */
package com.velvarix.model;

import com.velvarix.entity.MBBAdBean;

import java.util.List;

public class AdModel {

    private static AdModel instance;
    //轮播广告
    private List<MBBAdBean> galleyAdList;

    private AdModel() {

    }
    public static AdModel getInstance() {

        if (instance == null) {
            instance = new AdModel();
        }

        return instance;
    }
    public List<MBBAdBean> getGalleyAdList() {
        return galleyAdList;
    }
    public void setGalleyAdList( List<MBBAdBean> galleyAdList) {
        this.galleyAdList = galleyAdList;
    }
}
