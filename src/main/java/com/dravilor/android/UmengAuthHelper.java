/*
 * Runs third-party login actions through Umeng's UMShareAPI: one fetches the user's platform info
 * and the other removes the platform grant. Each maps the app's SharePlatform with
 * UmengShareDispatcher.toMedia. One wrapper adapts Umeng's callbacks to the app's
 * ShareResultListener, and every callback reports the app's own platform value rather than Umeng's
 * media.
 */
package com.dravilor.android;

import android.app.Activity;

import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.basic.umeng.ShareResultListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party login through Umeng: asks the platform for the user's info, or removes the grant.
 */
public class UmengAuthHelper {

    public static void authorize(Activity activity, SharePlatform platform, ShareResultListener listener) {
        // A platform that toMedia cannot map reaches Umeng as a null media.
        UMShareAPI.get(activity).getPlatformInfo(activity, UmengShareDispatcher.toMedia(platform), wrap(platform, listener));
    }

    public static void deleteAuth(Activity activity, SharePlatform platform, ShareResultListener listener) {
        UMShareAPI.get(activity).deleteOauth(activity, UmengShareDispatcher.toMedia(platform), wrap(platform, listener));
    }

    /**
     * The listener may be null: every callback checks it first, so a call without a listener still
     * runs but reports nothing.
     */
    private static UMAuthListener wrap(final SharePlatform platform, final ShareResultListener listener) {
        return new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                if (listener != null) listener.onStart(platform);
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (listener != null) listener.onComplete(platform, action, data);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                // Errors and cancels drop Umeng's action code and report the listener's own
                // STATUS_FAILURE or STATUS_CANCEL instead; only onComplete passes the action and
                // the returned data map through.
                if (listener != null) listener.onError(platform, ShareResultListener.STATUS_FAILURE, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                if (listener != null) listener.onCancel(platform, ShareResultListener.STATUS_CANCEL);
            }
        };
    }
}
