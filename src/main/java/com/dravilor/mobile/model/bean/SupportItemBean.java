/*
 * Describes one support option as a serializable record: prices as floats, counts and int flags,
 * and text fields, each with a getter and setter that store or return the value unchanged. No
 * method validates or derives anything, so relations among fields such as num, limitNum, numPay,
 * numUse and numLock are not enforced here. Int fields start at 0 and String fields at null until
 * assigned, so an absent value reads as 0 or null.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class SupportItemBean implements Serializable {
    private String id;
    /**
     * cost and leftCost are floats, so amounts carry float precision: 0.1f is stored only
     * approximately, and sums can drift in the last digits.
     */
    private float cost;
    private String title;
    private String digest;
    private int num;
    private int days;
    private int limitNum;
    private String picUrl;
    private float leftCost;
    private String returnRemark;
    private String defaultRemark;
    /**
     * needAddr and needWechat are Strings, not booleans, and the values they take are not checked
     * anywhere in this class.
     */
    private String needAddr;
    private String needWechat;
    /**
     * An int here, unlike the long tag in StoryBean; nothing in this class reads its bits.
     */
    private int tag;
    private String keyInfo;//支持详情图文基本信息
    private int supportType;//支持类型
    /**
     * Defaults to 0 until set; no method in this class changes it when an item is picked.
     */
    private int allowStatus;//是否已被选中
    private int deliveryPoint;
    private String digestExt;
    /**
     * Int flags such as this one and isAllowSupport read 0 when no value is assigned, so 0 and a
     * missing value look the same.
     */
    private int showReserve;//是否预约
    private int numUse;//回报所在块已开启数量
    private int numPay;//支持总数量
    private int isAllowSupport;//是否允许支持
    private String expressRemark;//回报快递说明
    private int reserveCount;//预约数量
    public String getDigestExt() {
        return digestExt;
    }

    public void setDigestExt(String digestExt) {
        this.digestExt = digestExt;
    }

    public int getDeliveryPoint() {
        return deliveryPoint;
    }

    public void setDeliveryPoint(int deliveryPoint) {
        this.deliveryPoint = deliveryPoint;
    }

    public String getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(String keyInfo) {
        this.keyInfo = keyInfo;
    }

    public int getSupportType() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public int getAllowStatus() {
        return allowStatus;
    }

    public void setAllowStatus(int allowStatus) {
        this.allowStatus = allowStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public float getLeftCost() {
        return leftCost;
    }

    public void setLeftCost(float leftCost) {
        this.leftCost = leftCost;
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

    public String getNeedAddr() {
        return needAddr;
    }

    public void setNeedAddr(String needAddr) {
        this.needAddr = needAddr;
    }

    public String getNeedWechat() {
        return needWechat;
    }

    public void setNeedWechat(String needWechat) {
        this.needWechat = needWechat;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getShowReserve() {
        return showReserve;
    }

    public void setShowReserve(int showReserve) {
        this.showReserve = showReserve;
    }

    public int getNumUse() {
        return numUse;
    }

    public void setNumUse(int numUse) {
        this.numUse = numUse;
    }

    public int getNumPay() {
        return numPay;
    }

    public void setNumPay(int numPay) {
        this.numPay = numPay;
    }

    public int getIsAllowSupport() {
        return isAllowSupport;
    }

    public void setIsAllowSupport(int isAllowSupport) {
        this.isAllowSupport = isAllowSupport;
    }

    public String getExpressRemark() {
        return expressRemark;
    }

    public void setExpressRemark(String expressRemark) {
        this.expressRemark = expressRemark;
    }

    public int getNumLock() {
        return numLock;
    }

    public void setNumLock(int numLock) {
        this.numLock = numLock;
    }

    /**
     * Declared after its own accessors, which Java allows because methods may use fields declared
     * later; like the other ints it starts at 0.
     */
    private int numLock;//锁量


    public int getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }
}
