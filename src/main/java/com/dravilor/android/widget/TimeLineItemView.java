/*
 * Custom view that draws a vertical time-line node centred horizontally: an optional line from the
 * top edge to the dot, an optional line from the dot to the bottom edge, and the dot itself. Sizes
 * are fixed in dp and converted with the screen density at construction. Each setter only stores
 * its value and invalidates.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One node of a vertical time line: a dot with a line above and a line below it, each line
 * switchable.
 */
public class TimeLineItemView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean topLineVisible = true;
    private boolean bottomLineVisible = true;
    private final float dotRadius;
    private final float dotTop;

    public TimeLineItemView(Context context) {
        this(context, null);
    }

    public TimeLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the radius is 8 px and dotTop is 32 px, which puts the dot centre 40 px
        // from the top.
        dotRadius = 4 * density;
        dotTop = 16 * density;
        linePaint.setColor(Color.parseColor("#E1E1E1"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        dotPaint.setColor(Color.parseColor("#E1E1E1"));
    }

    public void setDotColor(int color) {
        dotPaint.setColor(color);
        invalidate();
    }

    public void setTopLineVisiable(boolean visible) {
        topLineVisible = visible;
        invalidate();
    }

    public void setBottomLineVisiable(boolean visible) {
        bottomLineVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // The dot centre sits dotTop below the view's top plus one radius, so dotTop is the dot's
        // upper edge.
        float cy = dotTop + dotRadius;
        if (topLineVisible) canvas.drawLine(cx, 0, cx, cy, linePaint);
        if (bottomLineVisible) canvas.drawLine(cx, cy, cx, getHeight(), linePaint);
        // Drawn after the lines so it covers the point where they meet.
        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
    }
}
