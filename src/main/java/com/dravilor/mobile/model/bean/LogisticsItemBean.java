/*
 * Serializable pair of strings, a status and a time, forming one entry of LogisticsStatusBean's
 * detail list.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class LogisticsItemBean implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
    private String time;

    public String getTime() {
        return time;
    }
}
