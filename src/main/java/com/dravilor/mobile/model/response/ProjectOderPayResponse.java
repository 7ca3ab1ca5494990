/*
 * Gathers String fields for several payment flows side by side; each is independent and stays null
 * unless set, so callers must test the one they read.
 */
package com.dravilor.mobile.model.response;

public class ProjectOderPayResponse extends BaseResponse {

    public String tn;
    public String llPay_req;
    public String partnerid;
    public String prepayid;
    public String appid;
    public String data;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String out_trade_no;
    public String packageString;
    public String alipayhtml;

    public String orderInfo;

    // sina pay
    public String sinahtml;
}
