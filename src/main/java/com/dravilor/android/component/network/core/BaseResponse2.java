/*
 * Common base for server answers: code and message are public fields and can also be reached
 * through accessors.
 */
package com.dravilor.android.component.network.core;

import java.io.Serializable;

/**
 * 后台返回数据的基类：错误码 code（"200" 为成功，见 {@link ResultCodes}）和信息 message
 */
public class BaseResponse2 implements Serializable {

    public String code;

    public String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * equals is called on the constant, so a null code returns false instead of throwing.
     */
    public boolean isSuccess() {
        return ResultCodes.SUCCESS_CODE.equals(code);
    }
}
