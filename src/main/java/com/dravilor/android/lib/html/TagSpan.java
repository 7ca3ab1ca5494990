/*
 * Draws a text range as a tag: a rounded box filled with a gradient or a solid color, an optional
 * outline, then the text, with padding and margin around it. A Builder writes each option straight
 * into one TagSpan, and build returns that same object. getSize must run before draw, because it
 * stores the width and stroke inset that draw uses for the box.
 */
package com.dravilor.android.lib.html;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class TagSpan extends ReplacementSpan {

    /**
     * Only cornerRadius starts non-null; the other options stay null until set, and null turns
     * that feature off.
     */
    private Integer cornerRadius = 0;
    private Integer backgroundColor = null;
    private int[] gradientColors = null;
    private float[] gradientPositions = null;
    private Integer strokeColor = null;
    private Integer strokeWidth = null;
    private Rect paddingRect = null;
    private Rect marginRect = null;
    private Integer textColor = null;
    private Integer height;
    private Integer textSize;

    private float strokeInset = 0;

    private int width;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {

        // The size is applied to the passed paint itself, so it stays set after measuring.
        if (textSize != null && textSize > 0) {
            paint.setTextSize(textSize);
        }

        // Width adds the text, horizontal padding and margin, twice the corner radius and the
        // stroke: text 40, padding 5+5, margin 2+2, radius 5 and stroke 2 give 40+10+4+10+2 = 66.
        int w = ((int) paint.measureText(text, start, end));
        if (paddingRect != null) {
            w += paddingRect.left + paddingRect.right;
        }

        if (marginRect != null) {
            w += marginRect.left + marginRect.right;
        }

        if (cornerRadius != null) {
            w += 2 * cornerRadius;
        }

        // The stroke counts only when both its width and color are set; draw uses the same test.
        if (strokeWidth != null && strokeColor != null) {

            strokeInset = (float) strokeWidth / 2;
            w += strokeWidth;
        }

        this.width = w;
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        // Color, stroke width and style are saved so the shared paint can be put back as found.
        int previousColor = paint.getColor();
        float previousStrokeWidth = paint.getStrokeWidth();
        Paint.Style previousStyle = paint.getStyle();

        Rect pRect = paddingRect;
        Rect mRect = marginRect;

        // A missing padding or margin becomes an empty Rect, stored so later draws reuse it.
        if (pRect == null) {
            pRect = new Rect();
            paddingRect = pRect;
        }

        if (mRect == null) {
            mRect = new Rect();
            marginRect = mRect;
        }

        float topF = top;
        float bottomF = bottom;

        // A set height centers a box of that height in the line, using integer division: top 0,
        // bottom 50 and height 30 give 10 to 40.
        if (height != null) {
            topF = (top + bottom - height) / 2;
            bottomF = (top + bottom + height) / 2;
        }

        // Inset by half the stroke so a centered stroke stays within the measured width. With
        // width 66, right margin 2 and inset 1, the right edge is x + 63.
        RectF rect = new RectF(x + mRect.left + strokeInset,
                topF + strokeInset,
                x + width - mRect.right - strokeInset,
                bottomF - strokeInset);

        paint.setAntiAlias(true);

        // A gradient takes precedence over backgroundColor. It runs diagonally from the box's
        // top-left to its bottom-right, and null positions spread the colors evenly.
        if (gradientColors != null) {
            Shader gradient = new LinearGradient(rect.left, rect.top, rect.right, rect.bottom, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setShader(null);
        } else if (backgroundColor != null) {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        // The outline is drawn after the fill so it sits on top of it.
        if (strokeWidth != null && strokeColor != null) {
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        paint.setStrokeWidth(previousStrokeWidth);
        paint.setStyle(previousStyle);

        if (textColor != null) {
            paint.setColor(textColor);
        } else {
            paint.setColor(previousColor);
        }

        if (textSize != null) {
            paint.setTextSize(textSize);
        }

        // Centers the text's ascent-to-descent height in the line: top 0, bottom 50, ascent -20
        // and descent 5 give (50 - 25) / 2 + 20 = 32.5.
        float yPosition = (((top + bottom) - (paint.descent() - paint.ascent())) / 2 - paint.ascent());
        // cornerRadius is unboxed here on every draw, so it defaults to 0.
        canvas.drawText(text, start, end, x + cornerRadius + pRect.left + mRect.left, yPosition, paint);

        paint.setColor(previousColor);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Each setter writes into this one instance, so calls made after build still change the
         * returned span.
         */
        TagSpan span = new TagSpan();

        private Builder() {

        }

        public Builder setCornerRadius(Integer px) {
            span.cornerRadius = px;
            return this;
        }

        public Builder setBackgroundColor(Integer color) {
            span.backgroundColor = color;
            return this;
        }

        public Builder setStrokeColor(Integer color) {
            span.strokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(Integer width) {
            span.strokeWidth = width;
            return this;
        }

        public Builder setPadding(Rect rect) {
            span.paddingRect = rect;
            return this;
        }

        public Builder setMargin(Rect rect) {
            span.marginRect = rect;
            return this;
        }

        public Builder setTextColor(Integer color) {
            span.textColor = color;
            return this;
        }

        public TagSpan build() {
            return span;
        }

        public Builder setHeight(Integer height) {
            span.height = height;
            return this;
        }

        public Builder setTextSize(Integer textSize) {
            span.textSize = textSize;
            return this;
        }

        /**
         * The array is kept as passed; if positions are given, LinearGradient needs them to match
         * the colors in length.
         */
        public Builder setGradientColors(int... colors) {
            span.gradientColors = colors;
            return this;
        }

        public Builder setGradientPositions(float... positions) {
            span.gradientPositions = positions;
            return this;
        }
    }
}
