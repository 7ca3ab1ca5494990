/*
 * A LinearLayout whose height is measured without the parent's height limit, so it takes the full
 * height its children ask for.
 */
package com.dravilor.android.router.common.share;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MostLinearLayout extends LinearLayout {
    public MostLinearLayout(Context context) {
        super(context);
    }

    public MostLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MostLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MostLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width keeps the parent's spec; height is replaced by UNSPECIFIED with size 0, so the
        // measured height can exceed the space the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
