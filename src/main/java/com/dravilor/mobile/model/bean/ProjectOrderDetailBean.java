/*
 * Groups the parts of one order detail into a single Serializable object: order detail, user info,
 * pay info, project info, refund info, item info and display control info. Each part is held by
 * reference behind its own getter and setter. Any part never set stays null, so callers must check
 * for null before reading into it. The user info and item info types are static nested classes
 * here, so they can be created without an outer instance.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class ProjectOrderDetailBean implements Serializable {

    /**
     * Held by reference: changing the object after setOrderDetail also changes what getOrderDetail
     * returns.
     */
    private OrderOrderDetailBean orderDetail;
    private OrderUserInfoBean userInfo;

    private OrderPayInfoBean payInfo;
    private OrderProjectInfoBean projectInfo;
    private OrderRefundInfoBean refundInfo;
    private OrderShoppingItemInfoBean itemInfo;
    private OrderDisplayControlInfoBean displayControlInfo;


    public OrderRefundInfoBean getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(OrderRefundInfoBean refundInfo) {
        this.refundInfo = refundInfo;
    }

    public OrderUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(OrderUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public OrderPayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(OrderPayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    public OrderOrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderOrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    public OrderProjectInfoBean getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(OrderProjectInfoBean projectInfo) {
        this.projectInfo = projectInfo;
    }

    public OrderShoppingItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(OrderShoppingItemInfoBean itemInfo) {
        this.itemInfo = itemInfo;
    }

    public OrderDisplayControlInfoBean getDisplayControlInfo() {
        return displayControlInfo;
    }

    public void setDisplayControlInfo(OrderDisplayControlInfoBean displayControlInfo) {
        this.displayControlInfo = displayControlInfo;
    }


    /**
     * A static nested holder for receiving details, with each field declared next to its own
     * accessors.
     */
    public static class OrderUserInfoBean implements Serializable {
    

        /**
         * receiveaddr, receiver and receivemobile are independent strings; setting one leaves the
         * others null until they are set too.
         */
        private String receiveaddr;

        public String getReceiveaddr() {
            return receiveaddr;
        }

        public void setReceiveaddr(String receiveaddr) {
            this.receiveaddr = receiveaddr;
        }
        private String receiver;

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }
        private String receivemobile;

        public String getReceivemobile() {
            return receivemobile;
        }

        public void setReceivemobile(String receivemobile) {
            this.receivemobile = receivemobile;
        }
        private String wechat;

        public String getWechat() {
            return wechat;
        }
    }

    public static class OrderShoppingItemInfoBean implements Serializable {
    }
}
