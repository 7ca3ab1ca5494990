// Stand-in for the Weex SDK: an HTTP response from the HTTP adapter.
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
