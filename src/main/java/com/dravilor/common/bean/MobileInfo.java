/*
 * Bean of seven device and client strings, each with a getter and setter and no validation.
 * toString renders all seven on one line.
 */
package com.dravilor.common.bean;

public class MobileInfo {


    /**
     * Field names with underscores are kept as they are, so their accessors carry the same
     * underscores, e.g. setD_brand.
     */
    private String client;
    private String clientversion;
    private String d_brand;
    private String d_model;
    private String osversion;
    private String screen;
    private String deviceid;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setClientversion(String clientversion) {
        this.clientversion = clientversion;
    }

    public void setD_brand(String d_brand) {
        this.d_brand = d_brand;
    }

    public void setD_model(String d_model) {
        this.d_model = d_model;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getClient() {
        return client;
    }

    public String getClientversion() {
        return clientversion;
    }

    public String getD_brand() {
        return d_brand;
    }

    public String getD_model() {
        return d_model;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getScreen() {
        return screen;
    }

    @Override
    public String toString() {
        // Quotes each value in single quotes in a fixed order, and a field never set prints as
        // 'null', e.g. MobileInfo{client='android', clientversion='null', ...} when only client is
        // set.
        return "MobileInfo{" +
                "client='" + client + '\'' +
                ", clientversion='" + clientversion + '\'' +
                ", d_brand='" + d_brand + '\'' +
                ", d_model='" + d_model + '\'' +
                ", osversion='" + osversion + '\'' +
                ", screen='" + screen + '\'' +
                ", deviceid='" + deviceid + '\'' +
                '}';
    }
}
