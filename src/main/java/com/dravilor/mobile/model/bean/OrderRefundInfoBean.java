/*
 * Holds three refund times as unparsed strings, each read or replaced through its own accessor;
 * any left unset stays null.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class OrderRefundInfoBean implements Serializable {
    private String refundCreatetime;
    private String refundtime;
    private String refundChecktime;

    public String getRefundCreatetime() {
        return refundCreatetime;
    }

    public void setRefundCreatetime(String refundCreatetime) {
        this.refundCreatetime = refundCreatetime;
    }

    public String getRefundtime() {
        return refundtime;
    }

    public void setRefundtime(String refundtime) {
        this.refundtime = refundtime;
    }

    public String getRefundChecktime() {
        return refundChecktime;
    }

    public void setRefundChecktime(String refundChecktime) {
        this.refundChecktime = refundChecktime;
    }
}
