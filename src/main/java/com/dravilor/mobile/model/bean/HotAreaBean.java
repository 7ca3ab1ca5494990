/*
 * Serializable area with getter-only areaId and name, both null until filled.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class HotAreaBean implements Serializable {

    private String areaId;

    public String getAreaId() {
        return areaId;
    }
    private String name;

    public String getName() {
        return name;
    }
}
