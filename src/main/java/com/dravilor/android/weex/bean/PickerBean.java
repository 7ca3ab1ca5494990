package com.dravilor.android.weex.bean;

import java.util.ArrayList;

/**
 * One option of a linked (up to three columns) Weex picker, with the options of the next column.
 */
public class PickerBean {
    private String name;
    private String id;
    private ArrayList<PickerBean> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<PickerBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<PickerBean> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return name;
    }
}
