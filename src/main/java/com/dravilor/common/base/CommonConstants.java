/*
 * Groups shared constants: two string keys under TrackSdkKeys, five int codes under StatusCodes,
 * and top-level type and maximum values. Interface fields are implicitly public, static and final.
 */
package com.dravilor.common.base;

public interface CommonConstants {
    interface TrackSdkKeys {
        String TRACK_SDK_CONFIG_KEY = "uic_app_trackSDKInfoConfig";
        String TRACK_SDK_INFO_KEY = "uic_app_trackSDKInfo";
    }

    interface StatusCodes {
        int CODE_BASE = 1;
        int CODE_FIRST = 10001;
        int CODE_SECOND = 10002;
        int CODE_THIRD = 10003;
        int CODE_FOURTH = 10004;
    }

    int TYPE_SINGLE = 1;
    int TYPE_MULTI = 2;

    int MAX_TEN = 10;
    int MAX_TWENTY = 20;

}
