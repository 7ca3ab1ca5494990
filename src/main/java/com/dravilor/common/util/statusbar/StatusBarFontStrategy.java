/*
 * Contract for one way of switching the status bar text colour. Each method returns whether the
 * switch was applied.
 */
package com.dravilor.common.util.statusbar;

import android.app.Activity;

public interface StatusBarFontStrategy {
    /**
     * 设置深色状态栏文字
     */
    boolean setDarkFontMode(Activity activity, boolean darkFont);

    /**
     * 设置浅色状态栏文字
     */
    boolean setLightFontMode(Activity activity, boolean lightFont);
}
