/*
 * Horizontal bar that builds one TextView per label, gives them equal widths and marks one as
 * checked through its selected state and colour. A tap on an unchecked item checks it and then
 * notifies the listener; setItemChecked alone changes the look without notifying. Two static
 * helpers measure text with a Paint.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal-width text items of which exactly one is checked; the checked one is drawn in the
 * main colour.
 */
public class SelectBarView extends LinearLayout {

    public interface OnItemCheckedChangeListener {
        void onItemCheckedChanged(int index);
    }

    private OnItemCheckedChangeListener listener;
    /**
     * Holds -1 until setItemGroup runs, which then checks index 0.
     */
    private int checkedIndex = -1;

    public SelectBarView(Context context) {
        this(context, null);
    }

    public SelectBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Returns the height of the glyph bounds of text drawn at textSize px with a fresh default
     * Paint, not the font's line height.
     */
    public static int getTextHeight(float textSize, String text) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * Rounds the advance width up, so 12.3 px becomes 13.
     */
    public static int getTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    public void setItemGroup(String... items) {
        removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the already checked item do nothing, so the listener only hears real
                    // changes.
                    if (index != checkedIndex) {
                        setItemChecked(index);
                        if (listener != null) listener.onItemCheckedChanged(index);
                    }
                }
            });
            // Zero width with weight 1 splits the bar's width equally among the items.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // With no labels this still sets checkedIndex to 0, though no child exists.
        setItemChecked(0);
    }

    public void setItemChecked(int index) {
        checkedIndex = index;
        // Each child is cast to TextView, which holds for the children setItemGroup adds. An index
        // outside the children leaves all of them unchecked.
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setTextColor(i == index ? getResources().getColor(com.dravilor.android.R.color.main_color) : Color.parseColor("#999999"));
        }
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listener) {
        this.listener = listener;
    }
}
