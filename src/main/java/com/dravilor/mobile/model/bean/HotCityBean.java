/*
 * Serializable read-only record of a hot city's picture, name and id, all strings that stay null
 * until populated.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class HotCityBean implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }
    private String name;

    public String getName() {
        return name;
    }
    private String id;

    public String getId() {
        return id;
    }
}
