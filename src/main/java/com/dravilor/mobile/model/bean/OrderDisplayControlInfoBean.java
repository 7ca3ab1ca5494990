/*
 * Carries the per-order display switches and tip texts a screen shows: a show switch, a tag, many
 * tip strings, modify, delete, refund and balance-payment flags, a close countdown and a
 * tracking-info switch. Accessors read or replace fields with no checks. Every field except
 * subrogationTips is private with a getter and setter. subrogationTips is a public field without
 * accessors, so JavaBeans introspection that only reads properties will not see it.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class OrderDisplayControlInfoBean implements Serializable {
    /**
     * The getter is isShow() and the setter setShow(), so the JavaBeans property name is show
     * rather than isShow.
     */
    private boolean isShow;
    /**
     * A long here, while OrderBean.tag is an int, so assigning this value to OrderBean needs a
     * narrowing cast, which drops high bits beyond the int range.
     */
    private long tag;
    private String payTips;
    private String myContractTips;
    private String deleteOrderTips;
    private String trackingInfoTips;
    private String lotteryRuleTips;
    private String lotteryResultTips;
    private String refundApplyTips;
    private String closeOrderTips;
    
    public String subrogationTips;//项目发起人提示语
    
    private String refundExplaTips;	// 退款弹窗文案
    
    /**
     * modifyable and delete match the same-named String fields of OrderBean but are stored
     * separately, so setting one does not touch the other.
     */
    private String modifyable;//正常订单/系统订单
    private String delete;//正常订单/系统订单

    /**
     * These flags are Strings holding text codes, so compare them with equals; == tests identity,
     * and null means never set.
     */
    private String refundable;//	是否申请退款 0：不可以退款 1：可以退款
    private String leftpayable;//	是否支付尾款 0：不可以支付 1：可以支付
    
    /**
     * The countdown is kept as a String, so any arithmetic on it needs parsing first, which fails
     * on null or non-numeric text.
     */
    private String closeLeftTime;	//关闭时间  倒计时
    
    /**
     * Primitive int, so an absent value reads 0, just like an explicit 0.
     */
    private int showTrackingInfo;//	是否显示物流信息提示文字  0:不显示提示文字  1：显示提示文字

    public int getShowTrackingInfo() {
		return showTrackingInfo;
	}

	public void setShowTrackingInfo(int showTrackingInfo) {
		this.showTrackingInfo = showTrackingInfo;
	}

	public String getCloseLeftTime() {
		return closeLeftTime;
	}

	public void setCloseLeftTime(String closeLeftTime) {
		this.closeLeftTime = closeLeftTime;
	}

	public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getModifyable() {
        return modifyable;
    }

    public void setModifyable(String modifyable) {
        this.modifyable = modifyable;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getRefundable() {
        return refundable;
    }

    public void setRefundable(String refundable) {
        this.refundable = refundable;
    }

    public String getLeftpayable() {
        return leftpayable;
    }

    public void setLeftpayable(String leftpayable) {
        this.leftpayable = leftpayable;
    }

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

    public String getRefundApplyTips() {
        return refundApplyTips;
    }

    public void setRefundApplyTips(String refundApplyTips) {
        this.refundApplyTips = refundApplyTips;
    }

    public String getRefundExplaTips() {
        return refundExplaTips;
    }

    public void setRefundExplaTips(String refundExplaTips) {
        this.refundExplaTips = refundExplaTips;
    }

    public String getCloseOrderTips() {
        return closeOrderTips;
    }

    public void setCloseOrderTips(String closeOrderTips) {
        this.closeOrderTips = closeOrderTips;
    }
}
