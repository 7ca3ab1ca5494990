/*
 * Serializable tracking snapshot: the overall delivery status, the carrier and tracking number,
 * and a list of LogisticsItemBean status-and-time entries.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;
import java.io.Serializable;

public class LogisticsStatusBean implements Serializable {

    private String deliveryStatus;

    public String getDeliveryStatus() {
        return deliveryStatus;
    }
    /**
     * History entries; null if never set, so check before iterating.
     */
    private List<LogisticsItemBean> userTrackingStatusDetails;

    public List<LogisticsItemBean> getUserTrackingStatusDetails() {
        return userTrackingStatusDetails;
    }
    private String trackingComp;

    public String getTrackingComp() {
        return trackingComp;
    }
    private String trackingNumber;

    public String getTrackingNumber() {
        return trackingNumber;
    }
}
