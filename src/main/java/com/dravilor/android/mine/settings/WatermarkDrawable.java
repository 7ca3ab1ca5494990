/*
 * Draws its text tiled across the bounds at low alpha and rotated by -15 degrees, for use as a
 * view background. The text width, measured once in the constructor, is both the wrap width of
 * each StaticLayout and the horizontal tile step. A fifth of the bounds height sets the row
 * spacing.
 */
package com.dravilor.android.mine.settings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class WatermarkDrawable extends Drawable {
    /**
     * Single-line width of the whole text at size 16, measured once.
     */
    private final int           textWidth;
    private       TextPaint     paint = null;
    private       String        text  = "开始吧";

    public WatermarkDrawable(String text) {
        this.text = text;
        paint = new TextPaint();
        paint.setColor(Color.parseColor("#2A2C33"));
        paint.setAntiAlias(true);
        paint.setTextSize(16F);
        // Set after the colour, so alpha 23 of 255 replaces the colour's own alpha and makes the
        // text faint.
        paint.setAlpha(23);

        textWidth = (int) paint.measureText(text);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int width = getBounds().right;
        int height = getBounds().bottom;
        canvas.save();
        // The rotation is about the canvas origin, so rows start at x = -width to cover the area
        // rotated into view.
        canvas.rotate(-15);

        int rowSpace = height / 5;
        int i = 0;
        // Rows alternate their horizontal offset by one text width
        for (int positionY = rowSpace; positionY <= height; positionY += rowSpace, i++) {
            // Odd rows shift by one text width so tiles are staggered. With width 300 and
            // textWidth 60, even rows draw at -300, -180, -60, 60 and 180, and odd rows at -240,
            // -120, 0, 120 and 240.
            float positionX = -width + i % 2 * textWidth;
            while (positionX < width) {
                canvas.save();
                canvas.translate(positionX, positionY);
                // A new layout is built for each tile, centring the text within textWidth.
                StaticLayout layout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                layout.draw(canvas);
                canvas.restore();
                positionX += 2 * textWidth;
            }
        }

        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
