/*
 * Response adding a key and a token string to BaseResponse, both read-only.
 */
package com.dravilor.mobile.model.response;

public class QiniuTokenResponse extends BaseResponse {

    private String key;

    public String getKey() {
        return key;
    }
    private String token;

    public String getToken() {
        return token;
    }
}
