/*
 * Pairs a time amount with its unit as two public strings.
 */
package com.dravilor.mobile.model.bean;

/**
 * 时间长短单位bean
 */
public class TimeBean {
    public String time;
    public String unit;
}
