/*
 * Wraps a single refund-reason text, which is null until assigned.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class MallOrderRefundReasonBean implements Serializable {
    public String text;

    public MallOrderRefundReasonBean() {};
}
