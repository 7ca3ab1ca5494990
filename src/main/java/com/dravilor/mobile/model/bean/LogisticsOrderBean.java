/*
 * Serializable read-only record of one support order together with its shipment: the order's own
 * fields, a tracking number and the recipient's contact details, none of them with setters.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class LogisticsOrderBean implements Serializable {

    private String statusName;

    public String getStatusName() {
        return statusName;
    }
    private String supportItemName;

    public String getSupportItemName() {
        return supportItemName;
    }
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
    /**
     * The quantity is kept as text, so callers must parse it before doing any arithmetic with it.
     */
    private String supportNum;

    public String getSupportNum() {
        return supportNum;
    }
    /**
     * Cost is the only numeric field; it reads 0.0 when never set, while every string field reads
     * null.
     */
    private double cost;

    public double getCost() {
        return cost;
    }
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
    private String trackingNumber;

    public String getTrackingNumber() {
        return trackingNumber;
    }
    private String supportLogId;

    public String getSupportLogId() {
        return supportLogId;
    }
    private String userName;

    public String getUserName() {
        return userName;
    }
    private String mobile;

    public String getMobile() {
        return mobile;
    }
    private String addr;

    public String getAddr() {
        return addr;
    }
}
