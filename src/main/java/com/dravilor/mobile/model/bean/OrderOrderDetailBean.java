/*
 * Holds one order's detail values as a mutable Serializable data object with no logic: each
 * accessor returns or replaces one field unchanged. Most state is private behind getter and setter
 * pairs. Two fields, deliveryPoint and statusExplain, are public and have no accessors, so code
 * reads and writes them directly. Money comes in two forms, orderCost as BigDecimal and
 * realPaiedCost as String, and all times are kept as unparsed strings. The nested lottery and
 * trackInfo objects are held by reference, so a caller that changes one after setting it also
 * changes what this order returns.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No equals or hashCode is declared, so two instances holding the same values compare equal only
 * when they are the same object.
 */
public class OrderOrderDetailBean implements Serializable {
    /**
     * The three remark strings are independent: setting one leaves the other two as they were,
     * null if never set.
     */
    private String remark;
    private String returnRemark;
    private String defaultRemark;

    ///////////    需自动匹配的状态名称   statusname    /////////////////////////////////////////////////////////////
    private String statusname;


    ////    物流状态  ///////////////////////////////////////////////////////////////////////////////////////////
    public int deliveryPoint;
    /**
     * Public with no accessor, like deliveryPoint above; it stays null until some code assigns it,
     * while deliveryPoint starts at 0.
     */
    public String statusExplain;


    /////////   抽箱       ////////////////////
    private LotteryStatusBean lottery;
    //////// 物流信息  //////
    private LogisticsStatusBean trackInfo;

    private String id;
    /**
     * An int with default 0 when unset; the class attaches no meaning to any value.
     */
    private int type;
    private String mobilePic;
    /**
     * Kept as a String, not a boolean, so callers compare it as text.
     */
    private String ispartner;
    private String status;
    private String orderTime;
    /**
     * BigDecimal equals also compares scale, so 2.0 and 2.00 are unequal under equals but equal
     * under compareTo; null until set.
     */
    private BigDecimal orderCost;
    /**
     * tag and supportlogTag are plain ints that read 0 until set, and setting one does not affect
     * the other.
     */
    private int tag;
    private int supportlogTag;
    private String needAddr;
    /**
     * Reads false until setSupportExchange is called.
     */
    private boolean supportExchange;
    /**
     * Defaults to 0; the setter accepts any int, including negative values.
     */
    private int num;
    private String trackingNumber;
    private String deliveryTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getMobilePic() {
        return mobilePic;
    }

    public void setMobilePic(String mobilePic) {
        this.mobilePic = mobilePic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getIspartner() {
        return ispartner;
    }

    public void setIspartner(String ispartner) {
        this.ispartner = ispartner;
    }

    public BigDecimal getOrderCost() {
        return orderCost;
    }

    public void setOrderCost(BigDecimal orderCost) {
        this.orderCost = orderCost;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getSupportlogTag() {
        return supportlogTag;
    }

    public void setSupportlogTag(int supportlogTag) {
        this.supportlogTag = supportlogTag;
    }

    public String getNeedAddr() {
        return needAddr;
    }

    public void setNeedAddr(String needAddr) {
        this.needAddr = needAddr;
    }

    public boolean isSupportExchange() {
        return supportExchange;
    }

    public void setSupportExchange(boolean supportExchange) {
        this.supportExchange = supportExchange;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }



    /**
     * Returns the stored reference itself, so edits to the returned object are seen by this order.
     */
    public LotteryStatusBean getLottery() {
        return lottery;
    }

    public void setLottery(LotteryStatusBean lottery) {
        this.lottery = lottery;
    }

    public LogisticsStatusBean getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(LogisticsStatusBean trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReturnRemark() {
        return returnRemark;
    }

    public void setReturnRemark(String returnRemark) {
        this.returnRemark = returnRemark;
    }

    public String getDefaultRemark() {
        return defaultRemark;
    }

    public void setDefaultRemark(String defaultRemark) {
        this.defaultRemark = defaultRemark;
    }

    /**
     * Held as text, unlike orderCost, so arithmetic needs parsing first; new BigDecimal on
     * non-numeric text throws NumberFormatException.
     */
    private String realPaiedCost;

    public String getRealPaiedCost() {
        return realPaiedCost;
    }

    public void setRealPaiedCost(String realPaiedCost) {
        this.realPaiedCost = realPaiedCost;
    }

    private String areaId; //省ID
    private String bankcardId; //银行卡ID

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getBankcardId() {
        return bankcardId;
    }

    public void setBankcardId(String bankcardId) {
        this.bankcardId = bankcardId;
    }
}
