// Stand-in for the Weex SDK: a JS exception report.
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    private final String exception;

    public WXJSExceptionInfo(String exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{" + exception + "}";
    }
}
