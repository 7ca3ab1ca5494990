/*
 * Bean holding one redirect rule as four int bounds and a target page name. It stores the values
 * only, and any meaning of the ranges is left to the code that applies them.
 */
package com.dravilor.android.component.weex.bean;

/**
 * One redirect rule: app versions begin..end (and device ids deviceIdBegin..deviceIdEnd) go to page "to".
 */
public class RedirectItemBean {
    /**
     * All four bounds default to 0 when never set, so an unset pair reads as the range 0..0.
     */
    private int begin;
    private int end;
    private int deviceIdBegin;
    private int deviceIdEnd;
    private String to;

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getDeviceIdBegin() {
        return deviceIdBegin;
    }

    public void setDeviceIdBegin(int deviceIdBegin) {
        this.deviceIdBegin = deviceIdBegin;
    }

    public int getDeviceIdEnd() {
        return deviceIdEnd;
    }

    public void setDeviceIdEnd(int deviceIdEnd) {
        this.deviceIdEnd = deviceIdEnd;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
