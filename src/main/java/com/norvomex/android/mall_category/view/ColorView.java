package com.norvomex.android.mall_category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background block of the category page whose colour the page sets.
 */
public class ColorView extends View {

    public ColorView(Context context) {
        super(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
