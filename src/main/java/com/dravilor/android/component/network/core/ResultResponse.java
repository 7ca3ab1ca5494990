package com.dravilor.android.component.network.core;

/**
 *
 * 用来满足Retrofit接收泛型不同的数据,
 * 加了一层封装，其结果包括 错误码 和实际数据内容
 */
public class ResultResponse<B> extends BaseResponse2 {

    /**
     * Payload read from the result field; code and message come from BaseResponse2.
     */
    private B result;

    public B getResult() {
        return result;
    }

    public void setResult(B result) {
        this.result = result;
    }

}
