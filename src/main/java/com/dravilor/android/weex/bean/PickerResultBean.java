package com.dravilor.android.weex.bean;

import java.util.ArrayList;

/**
 * Data of a linked Weex picker: the options, the number of columns (count) and the preselected id (value).
 */
public class PickerResultBean {
    private ArrayList<PickerBean> list;
    private int count;
    private String value;

    public ArrayList<PickerBean> getList() {
        return list;
    }

    public void setList(ArrayList<PickerBean> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
