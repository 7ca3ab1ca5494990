/*
 * Display width and height in pixels from system resources, read once when the class initializes.
 */
package com.dravilor.android.neteaseim.common.util.sys;

import android.content.res.Resources;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenMetrics {
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;
}
