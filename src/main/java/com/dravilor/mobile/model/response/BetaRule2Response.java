/*
 * Adds a single String result, which is null when not set.
 */
package com.dravilor.mobile.model.response;

public class BetaRule2Response extends BaseResponse{
    public String result;
}
