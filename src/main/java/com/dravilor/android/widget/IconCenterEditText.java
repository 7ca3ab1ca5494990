/*
 * Draws an EditText's hint and compound icon centred horizontally while the field is empty and
 * unfocused, by shifting the canvas before normal drawing. Once the field is focused it switches
 * to ordinary left-aligned drawing. Focus changes flip isLeft only while the field is empty and
 * Enter was not the last key. onKey turns Enter into a search callback after hiding the keyboard.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class IconCenterEditText extends EditText implements View.OnFocusChangeListener, View.OnKeyListener {
    private boolean isLeft = false;
    private SearchClickListener searchClickListener;
    private boolean enterPressed = false;
    public IconCenterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }
    public IconCenterEditText(Context context) {
        this(context, null);
        initListeners();
    }
    public IconCenterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        initListeners();
    }

    public void setOnSearchClickListener(SearchClickListener searchClickListener){
        this.searchClickListener = searchClickListener;
    }
    public void setIsLeft(boolean isLeft){
        this.isLeft = isLeft;
    }

    private void initListeners(){
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if(this.isLeft){
            super.onDraw(canvas);
        }else {
            Drawable[] drawables = getCompoundDrawables();
            Drawable left = drawables[0];
           Drawable right = drawables[2];
            // The left icon drives centring when present; the right icon is used only when there
            // is no left one.
            drawIcon(left, canvas);
            if (left == null) {
                drawIcon(right, canvas);
            }
            super.onDraw(canvas);
        }
    }

    /**
     * The content width counts the hint, so a hint must be set whenever an icon is present.
     * Example for a left icon: width 600, padding 20 on each side, hint 200, icon 40 and drawable
     * padding 10 give content 250, leftPadding 330, rightPadding 20 and a shift of 155. That
     * places the content at 175 to 425, centred in 600.
     */
    public void drawIcon(Drawable icon, Canvas canvas) {
        if (icon != null) {
            float textWidth = getPaint().measureText(getHint().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float contentWidth = textWidth +  icon.getIntrinsicWidth() + drawablePadding;
            float leftPadding = 0;
            float rightPadding = 0;
            if(icon == getCompoundDrawables()[0]) {
                leftPadding = getWidth() - contentWidth - getPaddingLeft();
                rightPadding = getPaddingRight();
            }else {
                // For a right icon, the right padding is widened until the text area is exactly
                // contentWidth wide. The canvas then moves by half the remaining space.
                setPadding(getPaddingLeft(),getPaddingTop(),(int)(getWidth() - contentWidth - getPaddingLeft()),getPaddingBottom());
                leftPadding = getWidth() - contentWidth ;
                rightPadding = getPaddingLeft();
            }
            canvas.translate(( leftPadding - rightPadding) / 2.0f, 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Non-empty text keeps the current mode, and a focus change right after Enter leaves the
        // mode alone too.
        if (!enterPressed && TextUtils.isEmpty(getText().toString())) {
            isLeft = hasFocus;
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        enterPressed = keyCode == KeyEvent.KEYCODE_ENTER;
        if(enterPressed && searchClickListener != null){
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // The keyboard is hidden on both key down and key up, but the search fires only on
            // ACTION_UP, so it runs once per press. Returning false still lets the key reach the
            // default handling.
            if(event.getAction() == KeyEvent.ACTION_UP){
                searchClickListener.onSearchClick(v);
            }

        }
        return false;
    }

    public interface SearchClickListener{

        void onSearchClick(View v);
    }
}
