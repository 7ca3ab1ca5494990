/*
 * Implements the font strategy by switching one system UI flag on the decor view and keeping every
 * other flag. The light variant inverts its argument and delegates to the dark variant.
 */
package com.dravilor.common.util.statusbar.vendor;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.dravilor.common.util.statusbar.StatusBarFontStrategy;

/**
 * The platform way (Android 6.0+): SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view. Older systems
 * make this return false.
 */
public class FallbackFontStrategy implements StatusBarFontStrategy {

    @Override
    public boolean setDarkFontMode(Activity activity, boolean darkFont) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR sets the flag for dark text, and AND with its complement clears it, so
        // setDarkFontMode(a, false) restores light text.
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    @Override
    public boolean setLightFontMode(Activity activity, boolean lightFont) {
        return setDarkFontMode(activity, !lightFont);
    }
}
