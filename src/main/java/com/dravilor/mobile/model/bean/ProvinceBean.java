/*
 * Models one province entry for the pickerview library's picker, with public fields and a list of
 * cities.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class ProvinceBean implements IPickerViewData {

    public int id;
    public String name;
    public ArrayList<CityBean> cityBeans;
    /**
     * The picker shows whatever this returns; a null name gives null text.
     */
    @Override
    public String getPickerViewText() {
        //这里可以选择是否需要直接显示 name 还是 id 。
        return name;
    }


    public static class CityBean implements Serializable {
    }
}
