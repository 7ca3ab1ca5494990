/*
 * Callbacks that the coupon and reason panels use to ask their host popup to close, to load
 * reasons for a coupon, or to report how a refund submission ended.
 */
package com.dravilor.android.mallOrder.refund;

import com.dravilor.mobile.model.bean.MallOrderDetailBean;

/**
 * 退款接口回调
 *
 */

public interface RefundCallback {

    /**
     * 关闭list
     */
    void close();

    /**
     * 请求退款原因
     */
    void requestReasons(MallOrderDetailBean.ConsumerCouponIssue mConsumerCouponIssue);
    /**
     * 申请退款页面提交成功或是失败
     */
    void onSuccess();

    void onFailure();
}
