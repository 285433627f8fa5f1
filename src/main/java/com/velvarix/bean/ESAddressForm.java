/*
 * Carries one address record as eight public strings, all set together by the constructor.
 */
package com.velvarix.bean;

/**
 * Form
 */

public class ESAddressForm {

    public String id;
    public String provinceId;
    public String cityId;
    public String areaId;
    public String isDefault;
    public String address;
    public String phone;
    public String name;

    /**
     * Arguments are stored in parameter order, and every parameter is a String, so passing two of
     * them in swapped order still compiles.
     */
    public ESAddressForm(String id, String provinceId, String cityId, String areaId, String isDefault,
                         String address, String phone, String name) {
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
