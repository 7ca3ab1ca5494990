/*
 * Adds one String, out_trade_no, which is null until set.
 */
package com.dravilor.mobile.model.response;

public class FreeSharePayResponse extends BaseResponse {
    public String out_trade_no;
}
