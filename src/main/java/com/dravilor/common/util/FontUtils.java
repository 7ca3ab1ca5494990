package com.dravilor.common.util;

import android.app.Application;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontUtils {
    /**
     * apply custom font
     * @param application ref to application
     * @param customFontFileNameInAssets font ttf file name in assets
     */
    public static void replaceMonospaceFont(Application application, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(application.getAssets(), customFontFileNameInAssets);
            // Overwrites the static Typeface.MONOSPACE field. Anything that reads MONOSPACE
            // afterwards gets the asset font. Any failure, such as a missing asset or field, is
            // printed, and the default font stays.
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField("MONOSPACE");
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
