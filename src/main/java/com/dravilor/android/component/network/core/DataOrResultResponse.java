/*
 * Payload may arrive under "data" or "result". Each getter prefers its own field and falls back to
 * the other when null, so both return the same payload.
 */
package com.dravilor.android.component.network.core;

/** 用于返回值字段为数据或result， 或data为空而result 不同就是返回值字段有两种取值情况
 */
public class DataOrResultResponse<B> extends BaseResponse2 {

    private B data;

    private B result;

    public  B getData() {

        if (null != data)
        {
            return data;
        }
        return result;
    }

    public void setData(B data) {
        this.data = data;
    }

    public B getResult() {
        if (null != result)
        {
            return result;
        }
        return data;
    }

    public void setResult(B result) {
        this.result = result;
    }
}
