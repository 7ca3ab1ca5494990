package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class LocItem implements Serializable {

    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
