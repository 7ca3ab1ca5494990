/*
 * Serializable app update notice with version, content, url, size and force flag.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class UpdateAppBean implements Serializable {

    public String version;

    public String getVersion() {
        return version;
    }
    private String content;

    public String getContent() {
        return content;
    }
    /**
     * isforce is an int flag that reads 0 when never set; version and isforce are public fields as
     * well as having getters.
     */
    public int isforce;

    public int getIsforce() {
        return isforce;
    }
    private String url;

    public String getUrl() {
        return url;
    }
    private float filesize;

    public float getFilesize() {
        return filesize;
    }
}
