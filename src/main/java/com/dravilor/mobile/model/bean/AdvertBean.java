/*
 * Serializable advert item whose fields all have getters only, so every value comes from
 * reflection or deserialization and stays null otherwise.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class AdvertBean implements Serializable {

    private String photo;

    public String getPhoto() {
        return photo;
    }
    private String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }
    private String type;

    public String getType() {
        return type;
    }
    private String projectOrGroupId;

    public String getProjectOrGroupId() {
        return projectOrGroupId;
    }
    private String url;

    public String getUrl() {
        return url;
    }
    private String shareContent;

    public String getShareContent() {
        return shareContent;
    }
}
