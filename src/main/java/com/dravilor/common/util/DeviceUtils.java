/*
 * Reads device and app fields for reporting, from Build constants and the current screen
 * configuration; the app version comes from DeviceInfo.
 */
package com.dravilor.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.dravilor.common.widget.DeviceInfo;

/**
 * 上报设备信息用到的设备字段
 */
public class DeviceUtils {

    public static String getAppVersion(Context context) {
        return DeviceInfo.getAppVersion(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** 机型的补充标识（产品名），与型号相同时为空 */
    public static String getModelSuffix(Context context) {
        String product = Build.PRODUCT;
        // PRODUCT is returned only when it differs from MODEL, so a device whose product name
        // equals its model gets "" instead of a repeat.
        return product == null || product.equals(Build.MODEL) ? "" : product;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isPad(Context context) {
        // Masks out the screen-size bits. LARGE and XLARGE count as a pad, while normal and small
        // phone layouts give false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
