/*
 * Draws a span's text on a filled rounded badge inside a TextView. The layout calls getSize first,
 * which stores the measured width in a field. draw then reuses that width to place the rectangle
 * and the text, so draw depends on getSize having run for the same span.
 */
package com.dravilor.android.story;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * TextView 中用于实现原型背景文字的span
 */
public class BadgeSpan extends ReplacementSpan {
    private int backgroundColor;
    private int padding;
    private int textColor = Color.WHITE;
    private int width;

    public BadgeSpan(int backgroundColor, int padding) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
    }

    public BadgeSpan(int backgroundColor, int padding, int textColor) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the measured text plus padding on both sides; for 40 px of text and padding 6
        // it returns 52.
        width = (int) (paint.measureText(text, start, end) + padding * 2);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int textColor = paint.getColor();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);

        final float cos = 0.099999964F;
        // The rectangle starts width*cos/2 past x, is 0.8 of the width wide and runs from the
        // paint's ascent to its descent around baseline y; with width 100 it spans x+5 to x+85.
        RectF oval = new RectF(x + width * cos / 2, y + paint.ascent(),   // top
                x + width * 0.8F + width * cos / 2, y + paint.descent());//bottom
        canvas.drawRoundRect(oval, padding, padding, paint);
        paint.setColor(this.textColor);
        // The text is drawn at 80 percent of the paint's size and is shifted by the padding plus
        // the same offset as the rectangle.
        paint.setTextSize(paint.getTextSize() * (float) 0.8);
        canvas.drawText(text, start, end, x + padding + width * cos / 2, y, paint);
    }
}
