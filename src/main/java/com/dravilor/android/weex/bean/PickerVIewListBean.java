/*
 * Holds a list of PickerViewBean entries; the list is null until set.
 */
package com.dravilor.android.weex.bean;

import java.util.ArrayList;

public class PickerVIewListBean {
    private ArrayList<PickerViewBean> list;

    public ArrayList<PickerViewBean> getList() {
        return list;
    }

    public void setList(ArrayList<PickerViewBean> list) {
        this.list = list;
    }
}
