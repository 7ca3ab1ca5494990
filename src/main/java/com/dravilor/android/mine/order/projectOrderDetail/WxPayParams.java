/*
 * Static fields with no logic and no defaults, written on one side of a payment and read on the
 * other.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

/**
 * 微信支付结果页需要的订单信息: 发起微信支付前写入, 支付结果回来时读取
 */
public class WxPayParams {
    public static String source;
    public static String orderId;
    public static float cost;
    public static String outTradeNo;
    public static String projectId;
    public static boolean withInsurance;
    public static String payExtra;
}
