package com.dravilor.android.component.network.core;

/** 一些公用的状态码
 */
public interface ResultCodes {

    /** result Codes from Server */

    String SUCCESS_CODE = "200";
    /**
     * Server codes are strings to match BaseResponse2.code. SERVER_ERROR_STATUS is the int form
     * used on the client side.
     */
    String SERVER_ERROR_CODE = "500";
    String UNAUTHORIZED_CODE = "401";
    String APP_UPDATE_CODE = "999";

    /** result Codes from Client */
    int SERVER_ERROR_STATUS = 500;

}
