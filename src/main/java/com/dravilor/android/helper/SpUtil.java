/*
 * Converts dp and sp to pixels from the context's display metrics. dp2px and sp2px round to the
 * nearest pixel by adding 0.5 and truncating: for example, 3dp at density 1.5 gives 4.5 + 0.5 = 5
 * px.
 */
package com.dravilor.android.helper;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp/sp 与像素换算
 */
public class SpUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (spToPx(context, sp) + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
