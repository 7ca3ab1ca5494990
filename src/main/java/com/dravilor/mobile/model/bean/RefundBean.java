/*
 * Holds three lists of refund reason strings, one per field, with no logic beyond storing and
 * returning them.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;

public class RefundBean {
    /**
     * Lists are stored and returned by reference, not copied, so changes to a returned list show
     * up here; each is null until set.
     */
    private List<String> refundReason;
    private List<String> refundPartnerReason;
    private List<String> refundItemReason;

    public void setRefundReason(List<String> refundReason) {
        this.refundReason = refundReason;
    }

    public void setRefundPartnerReason(List<String> refundPartnerReason) {
        this.refundPartnerReason = refundPartnerReason;
    }

    public List<String> getRefundReason() {
        return refundReason;
    }

    public List<String> getRefundPartnerReason() {
        return refundPartnerReason;
    }

    public List<String> getRefundItemReason() {
        return refundItemReason;
    }

    public void setRefundItemReason(List<String> refundItemReason) {
        this.refundItemReason = refundItemReason;
    }


}
