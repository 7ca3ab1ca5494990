/*
 * Rescales display density so that a layout width given in dp spans the full screen width. The
 * same values are written into both the application and the activity display metrics.
 */
package com.dravilor.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

public class ScreenAdapter{

    //以360dp为宽度的设计图进行屏幕适配
    public static int designWidth = 360;
    /**
     * Captured on the first call only, before any rescaling; 0 means not yet captured.
     */
    private static float baseDensity;
    private static float baseScaledDensity;

    /**
     *
     * @param activity 需要同步修改屏幕参数的Activity
     * @param application 需要修改屏幕参数的Application
     * @param designWidth 设计图的width, 以dp为单位
     */
    public static void adaptScreen(@NonNull final Activity activity, @NonNull final Application application, int designWidth) {
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (baseDensity == 0) {
            baseDensity = appDisplayMetrics.density;
            baseScaledDensity = appDisplayMetrics.scaledDensity;

            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // 系统字体大小改变后
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Refreshes the font ratio after the system font scale changes; the new
                        // value takes effect at the next adaptScreen call.
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // Uses the designWidth parameter, not the static field. A 1080-pixel-wide screen with
        // width 360 gives density 3.0 and densityDpi 480. scaledDensity keeps the original font
        // ratio, so base values of 2.75 and 3.025 give 3.3.
        float targetDensity = (float) appDisplayMetrics.widthPixels / designWidth;
        float targetScaledDensity = targetDensity * (baseScaledDensity / baseDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

}
