/*
 * Static façade over Umeng's MobclickAgent in which every method forwards its arguments unchanged.
 * Event ids, labels and attribute maps therefore reach Umeng exactly as given. onResume and
 * onPause are forwarded per screen, and onPageStart and onPageEnd per named page, as callers pair
 * them.
 */
package com.dravilor.android.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Single entry for the app's event statistics; everything goes to the Umeng analytics agent.
 */
public class AnalyticsHelper {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * UmengConfigHelper.startAnalytics calls the same agent switch with false directly, leaving
     * page timing to onPageStart and onPageEnd.
     */
    public static void enableActivityDurationTrack(boolean enable) {
        MobclickAgent.openActivityDurationTrack(enable);
    }
}
