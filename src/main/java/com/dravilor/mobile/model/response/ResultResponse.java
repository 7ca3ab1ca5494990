/*
 * Generic BaseResponse with one result of type B that can be read and replaced.
 */
package com.dravilor.mobile.model.response;

/**
 * 单个结果的响应：错误码、信息和 result 字段里的数据
 */
public class ResultResponse<B> extends BaseResponse {

    private B result;

    public B getResult() {
        return result;
    }

    public void setResult(B result) {
        this.result = result;
    }
}
