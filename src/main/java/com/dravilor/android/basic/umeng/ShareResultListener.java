/*
 * Listener for share start, error, completion with headers, and cancel; the STATUS_ constants are
 * codes for those outcomes.
 */
package com.dravilor.android.basic.umeng;

import java.util.Map;

public interface ShareResultListener {

    int STATUS_SUCCESS = 0;
    int STATUS_FAILURE = 1;
    int STATUS_CANCEL = 2;

    //开始分享
    void onStart(SharePlatform sharePlatform);

    void onError(SharePlatform sharePlatform, int statusCode, Throwable throwable);

    void onComplete(SharePlatform sharePlatform, int eventCode, Map<String, String> headers);

    void onCancel(SharePlatform sharePlatfom, int eventCode);
}
