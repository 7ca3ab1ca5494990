/*
 * Serializable record whose seven String fields have getters only, so every value stays null until
 * reflection or deserialization fills it. admin is text rather than a boolean.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class CrowdBean implements Serializable {

    private String yxtid;

    public String getYxtid() {
        return yxtid;
    }
    private String name;

    public String getName() {
        return name;
    }
    private String userId;

    public String getUserId() {
        return userId;
    }
    private String admin;

    public String getAdmin() {
        return admin;
    }
    private String id;

    public String getId() {
        return id;
    }
    private String userName;

    public String getUserName() {
        return userName;
    }
    private String header;

    public String getHeader() {
        return header;
    }
}
