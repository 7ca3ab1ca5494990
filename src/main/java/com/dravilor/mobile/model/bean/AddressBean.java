/*
 * Serializable address record. Most fields have both a getter and a setter, but addr and
 * provinceId have getters only, so they get values only through reflection or deserialization and
 * stay null otherwise.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    private String tel;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
    private String addressDetail;

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }
    /**
     * province, city and county are separate Strings, and this class never joins them with
     * addressDetail.
     */
    private String province;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
    private String county;

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
    /**
     * isdefault is a String, so callers compare its text rather than test a boolean.
     */
    private String isdefault;

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
    private String addr;

    public String getAddr() {
        return addr;
    }
    private String provinceId;

    public String getProvinceId() {
        return provinceId;
    }
}
