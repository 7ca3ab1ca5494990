/*
 * Adds one int payload, data, which reads 0 when unset.
 */
package com.dravilor.mobile.model.response;

public class BbsCountResponse extends BaseResponse {
    public int data;
}
