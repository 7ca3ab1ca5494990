/*
 * Picks a vendor strategy that can switch the status bar text colour, and applies it. The detect
 * methods run only on KitKat or later. They try MIUI first and try Meizu only if MIUI fails. They
 * then always try the fallback strategy, and a fallback success overrides the vendor result with
 * TYPE_OTHER. setDarkFont and setLightFont take such a type code and call the matching strategy
 * directly, without probing again.
 */
package com.dravilor.common.util.statusbar;

import android.app.Activity;
import android.os.Build;

import com.dravilor.common.util.statusbar.vendor.FallbackFontStrategy;
import com.dravilor.common.util.statusbar.vendor.MeizuFontStrategy;
import com.dravilor.common.util.statusbar.vendor.MiuiFontStrategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusBarFontHelper {

    /**
     * Marker for the TYPE_* int codes. It has no members and is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemType {

    }

    /**
     * Returned when the SDK is below KitKat or no strategy reports success. applyFontType does
     * nothing for this value.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MIUI = 1;
    public static final int TYPE_MEIZU = 2;
    public static final int TYPE_OTHER = 3;

    @SystemType
    public static int detectDarkFontType(Activity activity, boolean darkFont) {
        int result = TYPE_NONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (new MiuiFontStrategy().setDarkFontMode(activity, darkFont)) {
                result = TYPE_MIUI;
            } else if (new MeizuFontStrategy().setDarkFontMode(activity, darkFont)) {
                result = TYPE_MEIZU;
            }

            // Runs even after a vendor strategy has succeeded, so a fallback success replaces
            // TYPE_MIUI or TYPE_MEIZU with TYPE_OTHER.
            if (new FallbackFontStrategy().setDarkFontMode(activity, darkFont)) {
                result = TYPE_OTHER;
            }
        }
        return result;
    }

    @SystemType
    public static int detectLightFontType(Activity activity, boolean darkFont) {
        int result = TYPE_NONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (new MiuiFontStrategy().setDarkFontMode(activity, darkFont)) {
                result = TYPE_MIUI;
            } else if (new MeizuFontStrategy().setDarkFontMode(activity, darkFont)) {
                result = TYPE_MEIZU;
            }

            // Unlike detectDarkFontType, the fallback is probed through setLightFontMode, with the
            // same darkFont argument passed as its flag.
            if (new FallbackFontStrategy().setLightFontMode(activity, darkFont)) {
                result = TYPE_OTHER;
            }
        }
        return result;
    }

    /**
     * 设置深色状态栏文字
     */
    public static void setDarkFont(Activity activity, @SystemType int type) {
        applyFontType(activity, type, true);
    }

    /**
     * 设置浅色状态栏文字
     */
    public static void setLightFont(Activity activity, @SystemType int type) {
        // Light text goes through the same setDarkFontMode calls as dark text, with false as the
        // flag.
        applyFontType(activity, type, false);
    }

    private static void applyFontType(Activity activity, @SystemType int type, boolean darkFont) {
        // Each branch builds a new strategy object. Any code other than the three vendor types,
        // including TYPE_NONE, leaves the status bar unchanged.
        if (type == TYPE_MIUI) {
            new MiuiFontStrategy().setDarkFontMode(activity, darkFont);
        } else if (type == TYPE_MEIZU) {
            new MeizuFontStrategy().setDarkFontMode(activity, darkFont);
        } else if (type == TYPE_OTHER) {
            new FallbackFontStrategy().setDarkFontMode(activity, darkFont);
        }
    }
}
