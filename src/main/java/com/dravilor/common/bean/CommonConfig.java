/*
 * A configuration bean with no logic: three lists of reason strings, several strings, two int
 * fields and one boolean, each reached only through a getter and setter pair. Fields start as
 * null, 0 or false until a setter runs, and nothing in the class validates what is passed in.
 */
package com.dravilor.common.bean;

import java.util.List;

public class CommonConfig {

    /**
     * The List setters store the caller's list reference and the getters return that same object,
     * so a change made through either side is seen by the other.
     */
    private List<String> refundPartnerReason;

    private List<String> refundReason;

    private String requestRrefix;

    private List<String> refundItemReason;

    /**
     * Kept as an int, not a boolean, and the class places no range on it, so callers decide which
     * values count as on.
     */
    private int useHXLimitLogin;

    private String domainWhiteListForAddParam;

    private int showHXNotifyMsg;

    /**
     * The three group id fields are independent strings with no relation enforced between them.
     */
    private String customerGroupId1;

    private String customerGroupId2;

    private String customerGroupId3;

    private boolean pointShow;

    public List<String> getRefundPartnerReason() {
        return refundPartnerReason;
    }

    public void setRefundPartnerReason(List<String> refundPartnerReason) {
        this.refundPartnerReason = refundPartnerReason;
    }

    public List<String> getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(List<String> refundReason) {
        this.refundReason = refundReason;
    }

    public String getRequestRrefix() {
        return requestRrefix;
    }

    public void setRequestRrefix(String requestRrefix) {
        this.requestRrefix = requestRrefix;
    }

    public List<String> getRefundItemReason() {
        return refundItemReason;
    }

    public void setRefundItemReason(List<String> refundItemReason) {
        this.refundItemReason = refundItemReason;
    }

    public int getUseHXLimitLogin() {
        return useHXLimitLogin;
    }

    public void setUseHXLimitLogin(int useHXLimitLogin) {
        this.useHXLimitLogin = useHXLimitLogin;
    }

    public String getDomainWhiteListForAddParam() {
        return domainWhiteListForAddParam;
    }

    public void setDomainWhiteListForAddParam(String domainWhiteListForAddParam) {
        this.domainWhiteListForAddParam = domainWhiteListForAddParam;
    }

    public int getShowHXNotifyMsg() {
        return showHXNotifyMsg;
    }

    public void setShowHXNotifyMsg(int showHXNotifyMsg) {
        this.showHXNotifyMsg = showHXNotifyMsg;
    }

    public String getCustomerGroupId1() {
        return customerGroupId1;
    }

    public void setCustomerGroupId1(String customerGroupId1) {
        this.customerGroupId1 = customerGroupId1;
    }

    public String getCustomerGroupId2() {
        return customerGroupId2;
    }

    public void setCustomerGroupId2(String customerGroupId2) {
        this.customerGroupId2 = customerGroupId2;
    }
    public void setCustomerGroupId3(String customerGroupId3) {
        this.customerGroupId3 = customerGroupId3;
    }
    public String getCustomerGroupId3() {
        return customerGroupId3;
    }

    public boolean isPointShow() {
        return pointShow;
    }

    public void setPointShow(boolean pointShow) {
        this.pointShow = pointShow;
    }
}
