/*
 * Response adding an order id and payment parameters: app-pay fields such as appid, partnerid,
 * prepayid, package, nonce, timestamp and sign, plus two whole request strings for other payment
 * SDKs.
 */
package com.dravilor.mobile.model.response;

public class ItemOderPayResponse extends BaseResponse {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
    private String appid;

    public String getAppid() {
        return appid;
    }
    private String partnerid;

    public String getPartnerid() {
        return partnerid;
    }
    private String prepayid;

    public String getPrepayid() {
        return prepayid;
    }
    /**
     * The field is named packageString because package is a Java keyword and cannot be used as a
     * field name.
     */
    private String packageString;

    public String getPackageString() {
        return packageString;
    }
    private String noncestr;

    public String getNoncestr() {
        return noncestr;
    }
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
    /**
     * sign is returned as given; nothing here computes or checks it.
     */
    private String sign;

    public String getSign() {
        return sign;
    }
    private String alipaySdkRequest;

    public String getAlipaySdkRequest() {
        return alipaySdkRequest;
    }
    private String llPayRequest;

    public String getLlPayRequest() {
        return llPayRequest;
    }
}
