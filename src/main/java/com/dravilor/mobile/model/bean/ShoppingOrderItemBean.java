/*
 * Describes one order entry as six Serializable parts held by the outer object: project info, item
 * info, a bnb part, tracking info, user order info and display control info. The outer class has a
 * getter and a setter for each part. The nested part classes expose getters only and declare no
 * constructor, so this class never writes their fields; they read as null, 0 or false unless
 * filled by other means such as reflection. Amounts and dates here are strings, unlike the
 * BigDecimal amounts in OrderOrderDetailBean and OrderPayInfoBean, so arithmetic or date
 * comparison needs parsing first.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

/**
 * No part is required, and any part never set is null. Reading getBnbInfo().getNights() when the
 * bnb part is null throws NullPointerException, so callers check the part first.
 */
public class ShoppingOrderItemBean implements Serializable {
    private OrderItemProjectInfoBean projectInfo;
    private OrderItemItemInfoBean itemInfo;
    private OrderItemBnbInfoBean bnbInfo;
    private OrderItemTrackingInfoBean trackingInfo;
    private OrderItemUserOrderInfoBean userOrderInfo;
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

    /**
     * Project part with string ids, names and endDate; the end date is plain text, so ordering two
     * dates means parsing them first.
     */
    public static class OrderItemProjectInfoBean implements Serializable {
        private String projectId;
        private String supportItemId;
        private String projectName;
        private String mobilePic;
        private String endDate;
        private String supportItemName;
        private String projectProgressName;

        public String getProjectId() {
            return projectId;
        }

        public String getSupportItemId() {
            return supportItemId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getMobilePic() {
            return mobilePic;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getSupportItemName() {
            return supportItemName;
        }

        public String getProjectProgressName() {
            return projectProgressName;
        }
    }

    /**
     * Item part; itemPrice is a String, so a value such as "9.90" must be parsed, for example with
     * new BigDecimal, before any sum, and non-numeric text makes that parse throw
     * NumberFormatException.
     */
    public static class OrderItemItemInfoBean implements Serializable {
        private String itemName;
        private String itemImg;
        private String skuId;
        private String skuName;
        private String itemPrice;

        public String getItemName() {
            return itemName;
        }

        public String getItemImg() {
            return itemImg;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getItemPrice() {
            return itemPrice;
        }
    }

    /**
     * Stay part with checkInDate, checkOutDate and nights, all strings; nothing here checks that
     * nights matches the gap between the two dates.
     */
    public static class OrderItemBnbInfoBean implements Serializable {
        private String itemName;
        private String itemImg;
        private String roomName;
        private String checkInDate;
        private String checkOutDate;
        private String nights;

        public String getItemName() {
            return itemName;
        }

        public String getItemImg() {
            return itemImg;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getCheckInDate() {
            return checkInDate;
        }

        public String getCheckOutDate() {
            return checkOutDate;
        }

        public String getNights() {
            return nights;
        }
    }

    /**
     * Pairs trackingNumber with trackingInfoTip; the two are independent, and either may be null.
     */
    public static class OrderItemTrackingInfoBean implements Serializable {
        private String trackingNumber;
        private String trackingInfoTip;

        public String getTrackingNumber() {
            return trackingNumber;
        }

        public String getTrackingInfoTip() {
            return trackingInfoTip;
        }
    }

    /**
     * User order part with the order's ids, amounts, status and lottery data; orderSrc, tag and
     * num are ints that read 0 when unset.
     */
    public static class OrderItemUserOrderInfoBean implements Serializable {
        private String type;
        private String id;
        private int orderSrc;
        private String orderDetailUrl;
        private String amount;
        private String ispartner;
        private String payType;
        private String bankcardId;
        private int tag;
        private String createtime;
        private int num;
        private String status;
        /**
         * orderCost, amount and leftpayable are Strings, so comparing them as text misorders
         * numbers: "10" sorts before "9". Parse them before comparing.
         */
        private String orderCost;
        private String statusname;
        private String leftpayable;
        /**
         * Held by reference and of the same type as the lottery field in OrderOrderDetailBean.
         */
        private LotteryStatusBean lottery;
        private boolean show;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public int getOrderSrc() {
            return orderSrc;
        }

        public String getOrderDetailUrl() {
            return orderDetailUrl;
        }

        public String getAmount() {
            return amount;
        }

        public String getIspartner() {
            return ispartner;
        }

        public String getPayType() {
            return payType;
        }

        public String getBankcardId() {
            return bankcardId;
        }

        public int getTag() {
            return tag;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getNum() {
            return num;
        }

        public String getStatus() {
            return status;
        }

        public String getOrderCost() {
            return orderCost;
        }

        public String getStatusname() {
            return statusname;
        }

        public String getLeftpayable() {
            return leftpayable;
        }

        public LotteryStatusBean getLottery() {
            return lottery;
        }

        /**
         * Boolean read through a get prefix; it returns false when unset.
         */
        public boolean getShow() {
            return show;
        }
    }
}
