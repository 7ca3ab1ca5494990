/*
 * A RecyclerView whose onMeasure swaps the parent's height spec for a very large AT_MOST spec, so
 * an auto-measuring layout manager can grow it to the full content height rather than a bounded
 * viewport.
 */
package com.dravilor.mobile.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MostRecyclerview extends RecyclerView {
    public MostRecyclerview(Context context) {
        super(context);
    }

    public MostRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MostRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest size a MeasureSpec can hold, so all items are shown
        int maxHeight = Integer.MAX_VALUE >> 2;
        // Any incoming height mode, even EXACTLY, is replaced here; the width spec is passed on
        // unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight,View.MeasureSpec.AT_MOST));
    }
}
