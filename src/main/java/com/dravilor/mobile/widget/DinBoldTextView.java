/*
 * A TextView that applies a bold DIN typeface from the app's assets in each of its constructors,
 * so the font holds whether the view is built in code or inflated from XML.
 */
package com.dravilor.mobile.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DinBoldTextView extends TextView {
    public DinBoldTextView(Context context) {
        super(context);
        applyDinFont();
    }

    public DinBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyDinFont();
    }

    public DinBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDinFont();
    }

    public DinBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyDinFont();

    }
    private void applyDinFont() {

        // Each instance loads the font file from assets anew; createFromAsset throws when the file
        // is not in the assets folder.
        Typeface din_bold = Typeface.createFromAsset(getContext().getAssets(), "DIN_Alternate_Bold.ttf");
        this.setTypeface(din_bold);

    }
}
