package com.dravilor.android.component.network.core;

/**
 * 请求结果回调
 */
public interface ResponseListener<T> {

    /** 完成 */
    void onFinish();

    /** 请求成功
     * @param response 响应数据
     */
    void onSuccess(T response);

    /**
     * 请求失败
     * @param code 服务器返回的错误码
     * @param msg 错误信息
     */
    void onError(String code, String msg);
}
