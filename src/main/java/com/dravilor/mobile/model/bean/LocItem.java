/*
 * Serializable city entry that also works as a picker view item, where the picker shows its city
 * name as the item text.
 */
package com.dravilor.mobile.model.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

public class LocItem implements Serializable, IPickerViewData {

    private String cityName;

    public String getCityName() {
        return cityName;
    }

    @Override
    public String getPickerViewText() {
        return cityName;
    }
}
