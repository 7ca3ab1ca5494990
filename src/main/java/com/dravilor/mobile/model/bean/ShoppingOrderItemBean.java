package com.dravilor.mobile.model.bean;

import java.io.Serializable;

/**
 * One entry in an order list, made of six sections, each null until set. Serialization succeeds
 * only if every section type is Serializable too.
 */
public class ShoppingOrderItemBean implements Serializable {
    private OrderItemProjectInfoBean projectInfo;
    private OrderItemItemInfoBean itemInfo;
    private OrderItemBnbInfoBean bnbInfo;
    private OrderItemTrackingInfoBean trackingInfo;
    private OrderItemUserOrderInfoBean userOrderInfo;
    /**
     * Uses OrderItemDisplayControlInfoBean, a different type from the OrderDisplayControlInfoBean
     * in the order detail.
     */
    private OrderItemDisplayControlInfoBean displayControlInfo;

    public OrderItemProjectInfoBean getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(OrderItemProjectInfoBean projectInfo) {
        this.projectInfo = projectInfo;
    }

    public OrderItemItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(OrderItemItemInfoBean itemInfo) {
        this.itemInfo = itemInfo;
    }

    public OrderItemBnbInfoBean getBnbInfo() {
        return bnbInfo;
    }

    public void setBnbInfo(OrderItemBnbInfoBean bnbInfo) {
        this.bnbInfo = bnbInfo;
    }

    public OrderItemTrackingInfoBean getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(OrderItemTrackingInfoBean trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public OrderItemUserOrderInfoBean getUserOrderInfo() {
        return userOrderInfo;
    }

    public void setUserOrderInfo(OrderItemUserOrderInfoBean userOrderInfo) {
        this.userOrderInfo = userOrderInfo;
    }

    public OrderItemDisplayControlInfoBean getDisplayControlInfo() {
        return displayControlInfo;
    }

    public void setDisplayControlInfo(OrderItemDisplayControlInfoBean displayControlInfo) {
        this.displayControlInfo = displayControlInfo;
    }
}
