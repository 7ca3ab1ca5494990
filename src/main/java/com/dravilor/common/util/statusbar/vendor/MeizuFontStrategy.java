/*
 * Switches the status bar text colour on builds whose WindowManager.LayoutParams has a meizuFlags
 * field. It sets or clears one flag bit through reflection and then reapplies the window
 * attributes. Only setDarkFontMode does any work, and its boolean chooses dark or light text.
 */
package com.dravilor.common.util.statusbar.vendor;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.dravilor.common.util.statusbar.StatusBarFontStrategy;

import java.lang.reflect.Field;

public class MeizuFontStrategy implements StatusBarFontStrategy {

    @Override
    public boolean setDarkFontMode(Activity activity, boolean darkFont) {
        boolean result = false;
        WindowManager.LayoutParams lp;
        Window window = activity.getWindow();
        try {
            if (window != null) {
                lp = window.getAttributes();
                // Both fields are found by reflection. Where they don't exist, the exception is
                // swallowed and false is returned.
                Field darkFlag = WindowManager.LayoutParams
                        .class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with a null receiver.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Example: value 0b0101 with bit 0b0010 gives 0b0111 for dark text and 0b0101 for
                // light text.
                value = darkFont ? value | bit : value & (~bit);
                meizuFlags.setInt(lp, value);
                // setAttributes hands the changed params back to the window so that it updates.
                window.setAttributes(lp);
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public boolean setLightFontMode(Activity activity, boolean lightFont) {
        // Always returns false. Light text is set by calling setDarkFontMode(activity, false).
        return false;
    }
}
