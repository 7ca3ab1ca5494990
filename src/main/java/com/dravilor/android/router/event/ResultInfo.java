/*
 * Pairs a result code with a message, both set only in the constructor; ResultCode defines CODE_OK
 * as 0 and the failure codes as negative values.
 */
package com.dravilor.android.router.event;

public class ResultInfo {

    private int code;

    private String message;

    public ResultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public interface ResultCode {
        int CODE_OK = 0;
        int CODE_ERROR = -2;
        int CODE_TIMEOUT = -3;
        int CODE_NETWORK = -4;
    }
}
