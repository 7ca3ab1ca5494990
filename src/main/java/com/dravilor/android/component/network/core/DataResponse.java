package com.dravilor.android.component.network.core;

/**
 * 和 {@link ResultResponse} 的原理一样，区别就是用data 包一层 (这里包含错误码 和数据内容)
 */
public class DataResponse<B> extends BaseResponse2 {

    /**
     * Payload read from the data field; code and message come from BaseResponse2.
     */
    private B data;

    public B getData() {
        return data;
    }

    public void setData(B data) {
        this.data = data;
    }

}
