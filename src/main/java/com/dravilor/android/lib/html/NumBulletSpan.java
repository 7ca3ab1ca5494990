/*
 * Draws a numbered label such as "3." in the leading margin of the first line of the paragraph it
 * covers, optionally in a fixed color. It is saved to and rebuilt from a Parcel as three ints, in
 * the order number, hasColor flag, color. The margin width comes from textWidth, which
 * drawLeadingMargin measures. So getLeadingMargin reports the label width only after a draw.
 */
package com.dravilor.android.lib.html;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class NumBulletSpan implements ParcelableSpan, LeadingMarginSpan {

    private final int number;
    private final boolean hasColor;
    private final int color;

    // Not a framework span type (8 is BulletSpan's): the framework rebuilds only its own spans
    // from a Parcel, so it leaves this one out instead of reading these fields as a BulletSpan.
    private static final int SPAN_TYPE_ID = 0;

    public NumBulletSpan(int number) {
        this.number = number;
        this.hasColor = false;
        this.color = 0;
    }

    public NumBulletSpan (int number, int color) {
        this.number = number;
        hasColor = true;
        this.color = color;
    }

    /**
     * Must read the ints in the same order writeToParcelInternal writes them.
     */
    public NumBulletSpan(Parcel parcel) {
        number = parcel.readInt();
        hasColor = parcel.readInt() != 0;
        color = parcel.readInt();
    }

    @Override
    public int getSpanTypeId() {
        return getSpanTypeIdInternal();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelInternal(dest, flags);
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeInt((hasColor) ? 1 : 0);
        dest.writeInt(color);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Label width plus a 2 px gap, truncated: a 17.6 px label gives 19.
        return (int) (textWidth + 2.f);
    }

    private float textWidth;

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Only the line where the span starts gets the label; wrapped lines keep the margin but
        // show no number.
        if (((Spanned) text).getSpanStart(this) == start) {
            // Draw the leading margin bullet span.
            Paint.Style prevStyle = p.getStyle();
            // Color and style are restored afterwards because the same Paint goes on to draw the
            // text.
            int prevColor = 0;
            if (hasColor) {
                prevColor = p.getColor();
                p.setColor(color);
            }
            p.setStyle(Paint.Style.FILL);
            final String label = number + ".";
            textWidth = p.measureText(label);
            c.drawText(label, x, baseline, p);
            if (hasColor) {
                p.setColor(prevColor);
            }
            p.setStyle(prevStyle);
        }
    }

    public int getSpanTypeIdInternal() {
        return SPAN_TYPE_ID;
    }
}
