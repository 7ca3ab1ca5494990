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


    public static class OrderItemProjectInfoBean implements Serializable {
    

        private String projectId;

        public String getProjectId() {
            return projectId;
        }
        private String supportItemId;

        public String getSupportItemId() {
            return supportItemId;
        }
        private String projectName;

        public String getProjectName() {
            return projectName;
        }
        private String mobilePic;

        public String getMobilePic() {
            return mobilePic;
        }
        private String endDate;

        public String getEndDate() {
            return endDate;
        }
        private String supportItemName;

        public String getSupportItemName() {
            return supportItemName;
        }
        private String projectProgressName;

        public String getProjectProgressName() {
            return projectProgressName;
        }
    }

    public static class OrderItemItemInfoBean implements Serializable {
    

        private String itemName;

        public String getItemName() {
            return itemName;
        }
        private String itemImg;

        public String getItemImg() {
            return itemImg;
        }
        private String skuId;

        public String getSkuId() {
            return skuId;
        }
        private String skuName;

        public String getSkuName() {
            return skuName;
        }
        private String itemPrice;

        public String getItemPrice() {
            return itemPrice;
        }
    }

    public static class OrderItemBnbInfoBean implements Serializable {
    

        private String itemName;

        public String getItemName() {
            return itemName;
        }
        private String itemImg;

        public String getItemImg() {
            return itemImg;
        }
        private String roomName;

        public String getRoomName() {
            return roomName;
        }
        private String checkInDate;

        public String getCheckInDate() {
            return checkInDate;
        }
        private String checkOutDate;

        public String getCheckOutDate() {
            return checkOutDate;
        }
        private String nights;

        public String getNights() {
            return nights;
        }
    }

    public static class OrderItemTrackingInfoBean implements Serializable {
    

        private String trackingNumber;

        public String getTrackingNumber() {
            return trackingNumber;
        }
        private String trackingInfoTip;

        public String getTrackingInfoTip() {
            return trackingInfoTip;
        }
    }

    public static class OrderItemUserOrderInfoBean implements Serializable {
    

        private String type;

        public String getType() {
            return type;
        }
        private String id;

        public String getId() {
            return id;
        }
        private int orderSrc;

        public int getOrderSrc() {
            return orderSrc;
        }
        private String orderDetailUrl;

        public String getOrderDetailUrl() {
            return orderDetailUrl;
        }
        private String amount;

        public String getAmount() {
            return amount;
        }
        private String ispartner;

        public String getIspartner() {
            return ispartner;
        }
        private String payType;

        public String getPayType() {
            return payType;
        }
        private String bankcardId;

        public String getBankcardId() {
            return bankcardId;
        }
        private int tag;

        public int getTag() {
            return tag;
        }
        private String createtime;

        public String getCreatetime() {
            return createtime;
        }
        private int num;

        public int getNum() {
            return num;
        }
        private String status;

        public String getStatus() {
            return status;
        }
        private String orderCost;

        public String getOrderCost() {
            return orderCost;
        }
        private String statusname;

        public String getStatusname() {
            return statusname;
        }
        private String leftpayable;

        public String getLeftpayable() {
            return leftpayable;
        }
        private LotteryStatusBean lottery;

        public LotteryStatusBean getLottery() {
            return lottery;
        }
        private boolean show;

        public boolean getShow() {
            return show;
        }
    }
}
