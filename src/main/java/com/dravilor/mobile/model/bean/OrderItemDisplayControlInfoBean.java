/*
 * Holds a tag and six tip texts for a single order item, each private with a plain getter and
 * setter and no checks. The names and types match those fields in OrderDisplayControlInfoBean, but
 * the two classes are unrelated. This one does not implement Serializable, so values must be
 * copied field by field.
 */
package com.dravilor.mobile.model.bean;

public class OrderItemDisplayControlInfoBean {

    /**
     * A long like OrderDisplayControlInfoBean.tag, so the two copy without a cast, and a tag that
     * was never set reads 0.
     */
    private long tag;
    private String payTips;
    private String myContractTips;
    private String deleteOrderTips;
    private String trackingInfoTips;
    private String lotteryRuleTips;
    private String lotteryResultTips;

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public String getPayTips() {
        return payTips;
    }

    public void setPayTips(String payTips) {
        this.payTips = payTips;
    }

    public String getMyContractTips() {
        return myContractTips;
    }

    public void setMyContractTips(String myContractTips) {
        this.myContractTips = myContractTips;
    }

    public String getDeleteOrderTips() {
        return deleteOrderTips;
    }

    public void setDeleteOrderTips(String deleteOrderTips) {
        this.deleteOrderTips = deleteOrderTips;
    }

    public String getTrackingInfoTips() {
        return trackingInfoTips;
    }

    public void setTrackingInfoTips(String trackingInfoTips) {
        this.trackingInfoTips = trackingInfoTips;
    }

    public String getLotteryRuleTips() {
        return lotteryRuleTips;
    }

    public void setLotteryRuleTips(String lotteryRuleTips) {
        this.lotteryRuleTips = lotteryRuleTips;
    }

    public String getLotteryResultTips() {
        return lotteryResultTips;
    }

    public void setLotteryResultTips(String lotteryResultTips) {
        this.lotteryResultTips = lotteryResultTips;
    }
}
