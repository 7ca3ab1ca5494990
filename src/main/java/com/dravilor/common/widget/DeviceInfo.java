/*
 * Static helpers over Build, the PackageManager and the resources' DisplayMetrics. The width,
 * height, density and dp helpers all read metrics(context), and several method names are plain
 * aliases of one implementation. The two app-specific install checks pass fixed package ids to
 * isInstalled.
 */
package com.dravilor.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * 设备与屏幕信息、单位换算、键盘和已安装应用的查询
 */
public class DeviceInfo {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            // Any exception, including a missing package, gives an empty string rather than null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getDeviceWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDeviceWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return getDeviceHeight(context);
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static float getDpr(Context context) {
        return metrics(context).density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px. Negative inputs truncate toward zero, so -10 dp
        // gives -27.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static boolean containsChinese(String text) {
        // Matches any single character in U+4E00..U+9FA5, and the pattern is compiled again on
        // every call.
        return text != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(text).find();
    }

    public static boolean isUrl(String url) {
        // The text is trimmed first. It must then start with one of the four schemes followed by
        // :// and hold at least one more character with no whitespace.
        return url != null && Pattern.matches("^(https?|rtmp|rtsp)://\\S+$", url.trim());
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view supplies the window token, so the call still
        // targets this window.
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
