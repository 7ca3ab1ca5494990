/*
 * Serializable list entry with getter-only title, createTime and id, all Strings that stay null
 * until filled.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class DisclosureListBean implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
    private String id;

    public String getId() {
        return id;
    }
}
