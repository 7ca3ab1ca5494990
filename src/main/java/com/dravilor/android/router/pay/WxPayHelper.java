/*
 * Holds stateless WeChat pay steps: check that the WeChat app is installed, copy the order fields
 * and signature into a PayReq, and send it through the IWXAPI. Every other method forwards to one
 * of these three unchanged.
 */
package com.dravilor.android.router.pay;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Builds and sends WeChat pay requests. The result comes back through wxapi.WXPayEntryActivity.
 * The screens name these steps differently, so the other names hand on to the same three steps.
 */
public class WxPayHelper {

    public static boolean isWxInstalled(IWXAPI api) {
        // A null api counts as not installed.
        return api != null && api.isWXAppInstalled();
    }

    /**
     * Copies the seven values as given, with no checks.
     */
    public static void fillPayReq(PayReq req, String appId, String partnerId, String prepayId,
                                  String packageValue, String nonceStr, String timeStamp, String sign) {
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
    }

    public static boolean sendPayReq(IWXAPI api, PayReq req, String appId) {
        // The fallback appId is only used when the request has none. For example, a request filled
        // with "" gets the passed appId, while one filled with another id keeps it.
        if (TextUtils.isEmpty(req.appId)) {
            req.appId = appId;
        }
        // Returns whether the request was handed to WeChat; the payment result arrives later and
        // separately.
        return api.sendReq(req);
    }

    public static boolean isWxAppInstalled(IWXAPI api) {
        return isWxInstalled(api);
    }

    /**
     * Like the other check names, this only tests installation, not WeChat version or pay support.
     */
    public static boolean isWxAppSupported(IWXAPI api) {
        return isWxInstalled(api);
    }

    public static boolean isWxPaySupported(IWXAPI api) {
        return isWxInstalled(api);
    }

    public static boolean isWxAvailable(IWXAPI api) {
        return isWxInstalled(api);
    }

    public static void buildPayReq(PayReq req, String appId, String partnerId, String prepayId,
                                   String packageValue, String nonceStr, String timeStamp, String sign) {
        fillPayReq(req, appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
    }

    public static void buildPayRequest(PayReq req, String appId, String partnerId, String prepayId,
                                       String packageValue, String nonceStr, String timeStamp, String sign) {
        fillPayReq(req, appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
    }

    public static void fillPayRequest(PayReq req, String appId, String partnerId, String prepayId,
                                      String packageValue, String nonceStr, String timeStamp, String sign) {
        fillPayReq(req, appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
    }

    public static boolean sendPayRequest(IWXAPI api, PayReq req, String appId) {
        return sendPayReq(api, req, appId);
    }
}
