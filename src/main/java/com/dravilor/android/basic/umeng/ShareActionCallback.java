/*
 * Callbacks for one share on a platform: start, error with its cause, success and cancel.
 */
package com.dravilor.android.basic.umeng;

public interface ShareActionCallback {

    //开始分享
    void onStart(SharePlatform sharePlatform);

    void onError(SharePlatform sharePlatform, Throwable throwable);

    void onSuccess(SharePlatform sharePlatform);

    void onCancel(SharePlatform sharePlatfom);
}
