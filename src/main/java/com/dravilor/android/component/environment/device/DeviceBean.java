/*
 * Plain serializable bean that carries one device's identity and software details. Every field is
 * a String that starts null and changes only through its setter; the class derives, checks or
 * validates nothing.
 */
package com.dravilor.android.component.environment.device;

import java.io.Serializable;

/**
 * The device record the app uploads and the server keeps (id is the server record id).
 */
public class DeviceBean implements Serializable {

    /**
     * id is the server's record id, filled only by setId at the end of the class; on a record that
     * has not come back from the server it stays null.
     */
    private String id;

    public String getId() {
        return id;
    }
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    private String brand;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
    private String deviceKey;

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }
    private String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
    private String osName;

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }
    private String osVersion;

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }


    public void setId(String id) {
        this.id = id;
    }
}
