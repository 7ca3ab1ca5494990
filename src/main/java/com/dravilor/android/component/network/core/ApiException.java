/*
 * Runtime exception carrying a result code and message in public fields; the one-argument
 * constructor leaves code at 0 and message null.
 */
package com.dravilor.android.component.network.core;

/**
 * 接口请求异常，携带错误码和错误信息
 */

public class ApiException extends RuntimeException {
    public int code;
    public String message;

    public ApiException(int resultCode,String detailMessage) {
        this(detailMessage);
        this.code = resultCode;
        this.message = detailMessage;
    }

    public ApiException(String detailMessage) {
        super(detailMessage, new Throwable(detailMessage));
    }
}
