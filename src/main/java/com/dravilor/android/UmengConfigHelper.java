package com.dravilor.android;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Starts and stops the Umeng SDK for the umeng component.
 */
public class UmengConfigHelper {
    private static final int DEVICE_TYPE_PHONE = 1;

    /** Init with the app's own key and channel. */
    public static void initUmeng(Context context) {
        UMConfigure.init(context, null, "dravilor", DEVICE_TYPE_PHONE, null);
    }

    /** Init with the key and channel given in "appKey" and "channel". */
    public static void initUmengWithConfig(Context context, Map params) {
        String appKey = params == null ? null : (String) params.get("appKey");
        String channel = params == null ? null : (String) params.get("channel");
        UMConfigure.init(context, appKey, channel, DEVICE_TYPE_PHONE, null);
    }

    public static void startAnalytics(Context context) {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onProcessKill(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
