/*
 * Serializable holder of two lists, hot words and hot cities; with no setters, both stay null
 * unless set from outside the class.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.util.List;

public class HotCityAndWordBean implements Serializable {

    private List<HotWord> hotword;
    private List<HotCityBean> hotcity;

    public List<HotWord> getHotword() {
        return hotword;
    }

    public List<HotCityBean> getHotcity() {
        return hotcity;
    }
}
