/*
 * An EditText that keeps a clear icon in its right compound-drawable slot and can play a shake
 * animation. The constructor chain ends in initClearIcon, which takes the right drawable given in
 * XML or falls back to a resource, hides it, and registers the view as its own focus and text
 * listener. From then on, text and focus changes show the icon only while there is text, and
 * onTouchEvent empties the field when a touch is released over the icon's span.
 */
package com.dravilor.mobile.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * ClassName ClearEditText
 * Description:带删除功能的EditText，同时支持设置shake动画
 */
public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    /**
     * Drawable对象*
     */
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle attribute keeps the normal EditText styling for views
        // built in code, where defStyle 0 would drop it.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    /**
     * 初始化清除图标
     */
    private void initClearIcon() {
        // 获取EditText的DrawableLeft,DrawableTop,DrawableRight,DrawableBottom(从0-3的position)
        clearIcon = getCompoundDrawables()[2];
        // A right drawable set in XML wins; only when none is set is search_delete loaded, with
        // the theme-aware overload used from Lollipop on.
        if (clearIcon == null) {
            clearIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    getResources().getDrawable(R.drawable.search_delete, null) : getResources().getDrawable(R.drawable.search_delete);
        }
        // Bounds are set here because setCompoundDrawables, used by setClearIconVisible, draws a
        // drawable with the bounds it already has.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks the live right slot rather than clearIcon, so a touch clears text only while the
        // icon is showing.
        if (getCompoundDrawables()[2] != null) {
            // The hit zone is the icon's width just inside the right padding: for width 300, right
            // padding 10 and icon 40 it is 250 < x < 290. Only ACTION_UP counts, so a gesture
            // released there also clears.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                this.setText("");
            }
        }
        // The event still reaches EditText afterwards, so cursor and focus handling go on as
        // usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus shows the icon only when text exists; losing focus always hides it.
        this.setClearIconVisible(hasFocus && getText().length() > 0);
    }

    /**
     * 设置清除图标的显示与隐藏
     *
     */
    protected void setClearIconVisible(boolean visible) {
        // Left, top and bottom drawables are passed back as they are, so only the right slot
        // toggles.
        Drawable rightIcon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike onFocusChange this ignores focus, so a setText on an unfocused field also shows
        // the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void shake() {
        this.setAnimation(createShakeAnimation(5));
    }


    public static Animation createShakeAnimation(int counts) {
        // Moves along X only; the cycle interpolator turns the 0 to 10 pixel move into an
        // oscillation between about -10 and +10.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // With counts 5 and the 1000 ms duration below, each full swing takes 200 ms.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
