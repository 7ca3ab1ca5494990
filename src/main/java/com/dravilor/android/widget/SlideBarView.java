/*
 * Draws a vertical index strip of short labels and turns the finger position into the label under
 * it. Styled attributes set the colours, the text size and the gap between labels, and onMeasure
 * may widen that gap so the labels fill an exact height. onDraw and dispatchTouchEvent share the
 * same itemHeight + itemSpace slot pitch, one to place labels at y positions and the other to map
 * y back to a label. While a finger is down, the selected label is reported to the listener, shown
 * in an optional TextView and drawn in the focused colour; lifting the finger clears all three.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravilor.android.helper.SpUtil;
import com.dravilor.mobile.widget.R;

public class SlideBarView extends View {

    /**
     * Optional overlay that shows the touched label while the finger is down and is made INVISIBLE
     * on release.
     */
    private TextView textView;
    private int textColor;
    private int focusedTextColor;
    private int bgColor, focusedBgColor;
    private float textSize;

    private String[] items = { "热门", "A", "B", "C", "D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * -1 means no label is selected; an index from 0 to items.length - 1 is drawn in
     * focusedTextColor.
     */
    int selectedIndex = -1;

    private boolean touching = false;

    /**
     * itemSpace is the gap between two labels and itemHeight is the text height of one; their sum
     * is the slot pitch used both for drawing and for hit testing.
     */
    private float itemSpace = 0, itemHeight = 0;
    private Context context;

    public SlideBarView(Context context) {
        super(context);
        this.context = context;
        setup(null);
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup(attrs);
    }

    public SlideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup(attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setup(AttributeSet attrs) {
        // Attributes not set in XML fall back to the defaults below, such as 10sp text and the
        // same translucent background in both states.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideBarView);
        textSize = ta.getDimension(R.styleable.SlideBarView_slide_textSize, SpUtil.spToPx(context, 10f));
        textColor = ta.getColor(R.styleable.SlideBarView_slide_textColor, Color.parseColor("#BBBBBB"));
        focusedTextColor = ta.getColor(R.styleable.SlideBarView_focusedTextColor, Color.parseColor("#969696"));
        bgColor = ta.getColor(R.styleable.SlideBarView_slide_bgColor, Color.parseColor("#40000000"));
        focusedBgColor = ta.getColor(R.styleable.SlideBarView_focusedBgColor, Color.parseColor("#40000000"));
        itemSpace = ta.getDimension(R.styleable.SlideBarView_item_space_height, 0);
        ta.recycle();
        Paint p = new Paint();
        p.setTextSize(textSize);
        // The slot height is measured from items[0] alone and is not recomputed by setItemsArray,
        // so every label shares that height.
        itemHeight = SelectBarView.getTextHeight(textSize, items[0]);
    }

    /**
     * Only a redraw is posted, not a new layout, so the measured size and itemSpace still reflect
     * the old item count until the view is measured again.
     */
    public void setItemsArray(String[] itemsArray) {
        items = itemsArray;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);
        int ws = MeasureSpec.getSize(widthMeasureSpec);
        int hs = MeasureSpec.getSize(heightMeasureSpec);
        Paint p = new Paint();
        p.setTextSize(textSize);
        // Under AT_MOST the width is just wide enough for items[0]; otherwise the given size is
        // used.
        int width = wm == MeasureSpec.AT_MOST ? SelectBarView.getTextWidth(p, items[0]) : ws;
        int height = hs;
        // AT_MOST takes the content height, capped by the limit. For example, 27 labels of 20 px
        // with 5 px gaps and no padding need 27 * 20 + 26 * 5 = 670 px.
        if (hm == MeasureSpec.AT_MOST) {
            height = Math.min(hs,
                    (int) (itemHeight * items.length + itemSpace * (items.length - 1) + getPaddingTop() + getPaddingBottom()));
        } else if (hm == MeasureSpec.EXACTLY) {
            // spread the free height evenly between the items
            float freeHeight = (hs - itemHeight * items.length - getPaddingBottom() - getPaddingTop());
            // With EXACTLY, for example 600 px for 27 labels of 20 px and no padding, the 60 px
            // left over becomes a gap of 60 / 26 ≈ 2.3 px. When the labels do not fit, itemSpace
            // keeps its attribute value.
            if (items.length > 0 && freeHeight > 0) {
                itemSpace = freeHeight / (items.length - 1);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole strip switches to focusedBgColor while a finger is down.
        canvas.drawColor((touching ? focusedBgColor : bgColor));
        int start = getPaddingTop();
        int width = getMeasuredWidth();
        Paint p = new Paint();
        for (int i = 0; i < items.length; i++) {
            p.setTextSize(textSize);
            p.setAntiAlias(true);
            // The selected label is drawn bold in the focused colour. The reset() at the end of
            // the loop clears the colour and the bold flag so the next label starts plain.
            if (i == selectedIndex) {
                p.setColor(focusedTextColor);
                p.setFakeBoldText(true);
            } else {
                p.setColor(textColor);
            }
            float length = p.measureText(items[i]) / 2;
            // Centres the label horizontally by subtracting half its measured width from the
            // middle of the view.
            float x = width / 2 - length;
            // y is the text baseline at the bottom of slot i: paddingTop + i * (itemHeight +
            // itemSpace) + itemHeight.
            float y = start + itemHeight * i + itemSpace * i + itemHeight * 1f;
            canvas.drawText(items[i], x, y, p);
            p.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();

        float y = event.getY();
        int oldSelected = selectedIndex;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps y back to a slot using the same pitch as onDraw. With paddingTop 10, itemHeight 20
        // and itemSpace 5, y = 60 gives (60 - 10) / 25 = 2, the third label. Results outside
        // 0..items.length - 1, from touches well above or below the labels, are ignored below.
        int touchedIndex = (int) ((y - getPaddingTop()) / (itemSpace + itemHeight));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;

                // A new label is reported only when it differs from the current one and a listener
                // is set; without a listener, the selection, the overlay and the highlight never
                // change.
                if (oldSelected != touchedIndex && listener != null) {
                    if (touchedIndex >= 0 && touchedIndex < items.length) {
                        listener.onTouchingLetterChanged(items[touchedIndex]);
                        selectedIndex = touchedIndex;
                        if (textView != null) {
                            textView.setText(items[touchedIndex]);
                            textView.setVisibility(VISIBLE);
                        }
                        invalidate();
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (oldSelected != touchedIndex && listener != null) {
                    if (touchedIndex >= 0 && touchedIndex < items.length) {
                        listener.onTouchingLetterChanged(items[touchedIndex]);
                        selectedIndex = touchedIndex;
                        if (textView != null) {
                            textView.setText(items[touchedIndex]);
                            textView.setVisibility(VISIBLE);
                        }
                        invalidate();
                    }
                }
                break;

            // Release or cancel hides the overlay, drops the highlight and the focused background,
            // and resets the selection to -1, so the next touch reports the label even if it is
            // the same one.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Read once per event into a local in dispatchTouchEvent; while it is null, nothing is
     * reported or selected.
     */
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
