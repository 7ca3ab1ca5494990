/*
 * Serializable attachment entry with getter-only name, type and path, each null until filled
 * reflectively.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class AttachmentListBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
    private String type;

    public String getType() {
        return type;
    }
    private String path;

    public String getPath() {
        return path;
    }
}
