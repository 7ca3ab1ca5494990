/*
 * A ListView whose onMeasure swaps the parent's height spec for a very large AT_MOST spec, so
 * ListView sizes itself to the summed height of its rows rather than to a bounded viewport.
 */
package com.dravilor.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AdapterScrollListView extends ListView {
    public AdapterScrollListView(Context context) {
        super(context);
    }

    public AdapterScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest size a MeasureSpec can hold, so the list shows all of its items
        int maxHeight = Integer.MAX_VALUE >> 2;
        // Any incoming height mode, even EXACTLY, is replaced here; the width spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight,View.MeasureSpec.AT_MOST));
    }
}
