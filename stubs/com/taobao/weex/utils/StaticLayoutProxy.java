// Stand-in for the Weex SDK: builds a StaticLayout.
package com.taobao.weex.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class StaticLayoutProxy {

    public static StaticLayout create(CharSequence source, TextPaint paint, int width, Layout.Alignment align,
                                      float spacingMult, float spacingAdd, boolean includePad, boolean forceToDesign) {
        // Ignores forceToDesign, which Weex uses for text direction.
        return new StaticLayout(source, paint, width, align, spacingMult, spacingAdd, includePad);
    }
}
