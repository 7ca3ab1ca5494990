/*
 * Serializable holder for an announcement's name and URL, each a plain string read and written
 * through its getter and setter with no checks.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class AnnouncementBean implements Serializable {

    private String announceName;
    private String announcementUrl;

    public String getAnnounceName() {
        return announceName;
    }

    public void setAnnounceName(String announceName) {
        this.announceName = announceName;
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }
}
