/*
 * Serializable read-only start date and start time of a road show, kept as two separate strings.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class RoadShowBean implements Serializable {

    private String startTime;

    public String getStartTime() {
        return startTime;
    }
    private String startDate;

    public String getStartDate() {
        return startDate;
    }
}
