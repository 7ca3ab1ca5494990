/*
 * Switches the status bar text colour on builds that provide MIUI's extra window flags. It reads
 * the dark-mode flag value and calls the window's setExtraFlags, both through reflection.
 */
package com.dravilor.common.util.statusbar.vendor;

import android.app.Activity;
import android.view.Window;

import com.dravilor.common.util.statusbar.StatusBarFontStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiFontStrategy implements StatusBarFontStrategy {
    /**
     * 设置深色状态栏文字
     */
    @Override
    public boolean setDarkFontMode(Activity activity, boolean darkFont) {
        boolean result = false;
        Window window = activity.getWindow();

        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                // On builds without this class, Class.forName throws. The catch swallows the
                // exception and false is returned.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The first argument is the flag for dark text or 0 for light text. The flag
                // itself is passed as the second argument in both cases.
                setExtraFlags.invoke(window, darkFont ? darkModeFlag : 0, darkModeFlag);
                result = true;


            } catch (Exception ignore) {
            }
        }

        return result;
    }

    @Override
    public boolean setLightFontMode(Activity activity, boolean lightFont) {
        // Always returns false. Light text is set by calling setDarkFontMode(activity, false).
        return false;
    }
}
