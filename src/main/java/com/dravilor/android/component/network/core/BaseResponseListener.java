package com.dravilor.android.component.network.core;

/**
 * This is responseListener that addtionally contains the callback of raw response
 * 添加对原始响应数据获取的支持
 *
 * @param <T> The type of response data
 */
public abstract class BaseResponseListener<T> implements ResponseListener<T> {

    /** 原始响应数据的获取， 用于一些需要分页数据的获取
     * @param response 原始响应数据
     */
     public abstract void onRawResponse(T response);
}
