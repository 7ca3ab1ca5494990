package com.dravilor.mobile.model.response;

import java.io.Serializable;

/**
 * 是否有商品绑定分销商列表响应bean
 */
public class DrpSellFlagResponse extends BaseResponse implements Serializable {
    /**
     * true：有商品绑定分销商列表
     * false：都没有商品绑定分销商列表
     */
    public boolean data;
}
