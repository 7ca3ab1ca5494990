/*
 * Holds one tag's id, name and two URL strings as a serializable object with plain getters and
 * setters; every field starts null until set, and no method checks or transforms a value.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class StoryTagBean implements Serializable {
    private String id;
    private String tagName;
    private String tagPciUrl;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagPciUrl(String tagPciUrl) {
        this.tagPciUrl = tagPciUrl;
    }

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagPciUrl() {
        return tagPciUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
