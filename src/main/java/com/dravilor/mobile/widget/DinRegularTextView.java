/*
 * A TextView that applies a regular DIN typeface from the app's assets in each of its constructors
 * and slightly tightens its letter spacing where the platform supports it.
 */
package com.dravilor.mobile.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DinRegularTextView extends TextView {
    public DinRegularTextView(Context context) {
        super(context);
        applyDinFont();
    }

    public DinRegularTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyDinFont();
    }

    public DinRegularTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDinFont();
    }

    public DinRegularTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyDinFont();

    }

    private void applyDinFont() {

        // Each instance loads the asset itself, so a missing font file fails as soon as the view
        // is created.
        Typeface din_regular = Typeface.createFromAsset(getContext().getAssets(), "dinregular.ttf");
        this.setTypeface(din_regular);
        // setLetterSpacing exists only from Lollipop, so older versions keep default spacing; the
        // value is in ems, so -0.04 pulls glyphs together by 4% of the text size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(-0.04f);
        }
    }
}
