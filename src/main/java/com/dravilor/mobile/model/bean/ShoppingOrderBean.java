/*
 * Serializable read-only record of one shop order: item and SKU, amounts, payment, status, refund
 * times, receiver and remark, plus a nested LogisticsStatusBean holding the shipment history.
 * Every field has only a getter, so the record is fixed once it is filled.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class ShoppingOrderBean implements Serializable {

    private String itemName;

    public String getItemName() {
        return itemName;
    }
    /**
     * Price and amount are doubles while num below is a string, so any total needs num parsed
     * first.
     */
    private double itemPrice;

    public double getItemPrice() {
        return itemPrice;
    }
    private String mobilePic;

    public String getMobilePic() {
        return mobilePic;
    }
    private String itemDetailUrl;

    public String getItemDetailUrl() {
        return itemDetailUrl;
    }
    private String trackingNumber;

    public String getTrackingNumber() {
        return trackingNumber;
    }
    private String id;

    public String getId() {
        return id;
    }
    private String payType;

    public String getPayType() {
        return payType;
    }
    private String bankCardId;

    public String getBankCardId() {
        return bankCardId;
    }
    private double amount;

    public double getAmount() {
        return amount;
    }
    /**
     * statusname and status are separate strings; nothing here keeps them in step.
     */
    private String statusname;

    public String getStatusname() {
        return statusname;
    }
    private String status;

    public String getStatus() {
        return status;
    }
    private String gmtCreate;

    public String getGmtCreate() {
        return gmtCreate;
    }
    private String refundtime;

    public String getRefundtime() {
        return refundtime;
    }
    private String refundCreatetime;

    public String getRefundCreatetime() {
        return refundCreatetime;
    }
    /**
     * itemType is an int that reads 0 when never set; its values are defined outside this class.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }
    /**
     * trackStatus is separate from userTrackingInfo, which has its own deliveryStatus; the two are
     * not linked here.
     */
    private String trackStatus;

    public String getTrackStatus() {
        return trackStatus;
    }
    /**
     * Nested tracking snapshot, null unless filled.
     */
    private LogisticsStatusBean userTrackingInfo;

    public LogisticsStatusBean getUserTrackingInfo() {
        return userTrackingInfo;
    }
    private String skuId;

    public String getSkuId() {
        return skuId;
    }
    private String skuName;

    public String getSkuName() {
        return skuName;
    }
    private String num;

    public String getNum() {
        return num;
    }
    private String receiverName;

    public String getReceiverName() {
        return receiverName;
    }
    private String receiverMobile;

    public String getReceiverMobile() {
        return receiverMobile;
    }
    private String receiverAddr;

    public String getReceiverAddr() {
        return receiverAddr;
    }
    private String remark;

    public String getRemark() {
        return remark;
    }
    private String payTypeName;

    public String getPayTypeName() {
        return payTypeName;
    }
    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }
    /**
     * refundable and delete are string flags, not booleans; the values they accept are defined
     * outside this class.
     */
    private String refundable;

    public String getRefundable() {
        return refundable;
    }
    private String delete;

    public String getDelete() {
        return delete;
    }
}
