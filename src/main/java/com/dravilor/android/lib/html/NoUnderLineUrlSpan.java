/*
 * A link span that keeps URLSpan's styling, then turns off the underline after the superclass sets
 * it.
 */
package com.dravilor.android.lib.html;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoUnderLineUrlSpan extends URLSpan {
    public NoUnderLineUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
