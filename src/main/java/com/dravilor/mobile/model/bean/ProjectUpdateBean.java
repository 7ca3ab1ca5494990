/*
 * Serializable read-only update entry for a project: title, content, creation time, label, type,
 * item name and id, all strings.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class ProjectUpdateBean implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }
    private String content;

    public String getContent() {
        return content;
    }
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
    private String label;

    public String getLabel() {
        return label;
    }
    /**
     * type is a string, not a numeric code, so compare it as text.
     */
    private String type;

    public String getType() {
        return type;
    }
    private String itemName;

    public String getItemName() {
        return itemName;
    }
    private String id;

    public String getId() {
        return id;
    }
}
