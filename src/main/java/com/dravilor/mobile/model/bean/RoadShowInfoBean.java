/*
 * Road show details held in public mutable string fields, with no accessors.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class RoadShowInfoBean implements Serializable {

    public String startDate;
    public String startTime;
    public String endTime;
    public String url;
    public String address;
}
