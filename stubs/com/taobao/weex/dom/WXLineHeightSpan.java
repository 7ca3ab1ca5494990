// Stand-in for the Weex SDK: a span giving every line the same height.
package com.taobao.weex.dom;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class WXLineHeightSpan implements LineHeightSpan {
    private final int lineHeight;

    public WXLineHeightSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        int leading = lineHeight - (fm.descent - fm.ascent);
        fm.top -= leading / 2;
        fm.bottom += leading - leading / 2;
        fm.ascent -= leading / 2;
        fm.descent += leading - leading / 2;
    }
}
