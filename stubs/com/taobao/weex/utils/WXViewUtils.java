// Stand-in for the Weex SDK: Weex units (a viewport 750 wide) to screen pixels.
package com.taobao.weex.utils;

import com.taobao.weex.WXEnvironment;

public class WXViewUtils {

    public static float getRealPxByWidth(float value, int viewPortWidth) {
        if (Float.isNaN(value)) return value;
        int screenWidth = WXEnvironment.sApplication != null
                ? WXEnvironment.sApplication.getResources().getDisplayMetrics().widthPixels : 750;
        return value * screenWidth / (viewPortWidth > 0 ? viewPortWidth : 750);
    }
}
