/*
 * Groups a list of FindCollectionBean entries under one subject id, tag name and int type, each
 * stored exactly as set.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;

public class FindSubjectBean {

    private String id;
    private String tagName;
    /**
     * This is an int, so it reads as 0 until setType is called.
     */
    private int type;
    private List<FindCollectionBean> list;

    public void setId(String id) {
        this.id = id;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public int getType() {
        return type;
    }

    public List<FindCollectionBean> getList() {
        return list;
    }

    public void setList(List<FindCollectionBean> list) {
        this.list = list;
    }
}
