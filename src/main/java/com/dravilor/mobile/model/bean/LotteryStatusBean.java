/*
 * Serializable read-only trio of strings for a lottery: a code, a status and that status's display
 * name.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class LotteryStatusBean implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
    private String statusName;

    public String getStatusName() {
        return statusName;
    }
    private String status;

    public String getStatus() {
        return status;
    }
}
