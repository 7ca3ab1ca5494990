/*
 * Adds a single boolean result, which reads false when unset.
 */
package com.dravilor.mobile.model.response;

/**
 * Beta规则
 */
public class BetaRuleResponse extends BaseResponse{
    public boolean result;
}
