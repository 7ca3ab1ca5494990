/*
 * Serializable read-only notice or advert: id, title, content and photo, plus link data in url,
 * projectOrGroupId and themeId.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class NoticeAdBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
    private String advertContent;

    public String getAdvertContent() {
        return advertContent;
    }
    private String title;

    public String getTitle() {
        return title;
    }
    private String photo;

    public String getPhoto() {
        return photo;
    }
    /**
     * An int code that is 0 when never set; its values are interpreted outside this class.
     */
    private int urlType;

    public int getUrlType() {
        return urlType;
    }
    private String projectOrGroupId;

    public String getProjectOrGroupId() {
        return projectOrGroupId;
    }
    private String url;

    public String getUrl() {
        return url;
    }
    private String themeId;

    public String getThemeId() {
        return themeId;
    }
}
