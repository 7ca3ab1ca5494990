/*
 * Serializable area with a read-only name and areaId, null until filled reflectively.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class AllAreaBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
    private String areaId;

    public String getAreaId() {
        return areaId;
    }
}
