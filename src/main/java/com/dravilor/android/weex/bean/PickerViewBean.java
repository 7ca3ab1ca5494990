package com.dravilor.android.weex.bean;

/**
 * One option of a single-column Weex picker: shown name and the value sent back.
 */
public class PickerViewBean {
    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return name;
    }
}
