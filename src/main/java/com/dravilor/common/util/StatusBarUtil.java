/*
 * Colors the status bar, gives placeholder views its height, and asks StatusBarFontHelper for dark
 * text. setDefaultStatusBar chains the white color with the dark-text call.
 */
package com.dravilor.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.dravilor.common.util.statusbar.StatusBarFontHelper;

/**
 * 状态栏：颜色、透明和字体深浅
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier gives 0 when
        // the resource is not found, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 白底深色字的默认状态栏 */
    public static void setDefaultStatusBar(Activity activity) {
        setTranslucentStatusBar(activity, Color.WHITE);
        setDarkFontMode(activity);
    }

    /** 状态栏涂成给定颜色 */
    public static void setTranslucentStatusBar(Activity activity, int color) {
        // setStatusBarColor is not available before Android 5.0, so the method does nothing on
        // those versions.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the background-drawing flag set, or the color
        // given to setStatusBarColor is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** 状态栏深色字 */
    /** Gives a placeholder view the status bar's height and the color. */
    public static void setViewStatusBarColor(android.view.View view, int color) {
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().height = getStatusBarHeight(view.getContext());
        }
        view.setBackgroundColor(color);
    }

    public static void setDarkFontMode(Activity activity) {
        if (activity == null) return;
        StatusBarFontHelper.detectDarkFontType(activity, true);
    }
}
