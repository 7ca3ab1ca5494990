/*
 * Reports soft keyboard state changes by watching the layout's bottom edge on each layout pass.
 * The first pass records the bottom as the full height and reports INIT; after that the largest
 * bottom seen counts as the keyboard-hidden height. A bottom below it reports SHOW once, and a
 * return to it reports HIDE once. The state kept between passes is the first-pass flag, the
 * current shown flag and the largest bottom.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that infers the soft keyboard state from its bottom edge, like
 * {@link KeyboardListenLinearLayout}: the largest bottom seen is full height, a lower one means
 * the keyboard is shown.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    /**
     * Passed to the listener's int parameter as -3; HIDE is -2 and INIT is -1.
     */
    public static final byte KEYBOARD_STATE_SHOW = -3;
    public static final byte KEYBOARD_STATE_HIDE = -2;
    public static final byte KEYBOARD_STATE_INIT = -1;

    private boolean initialized = false;
    private boolean keyboardShown = false;
    /**
     * Only ever grows, from the first bottom seen to the largest later one.
     */
    private int maxBottom;
    private OnKeyboardStateChangedListener listener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A listener set after the first layout pass never hears INIT.
     */
    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            initialized = true;
            maxBottom = b;
            if (listener != null) listener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
        } else {
            // For example a first bottom of 1920 stays the maximum; a later 1100 keeps it at 1920.
            maxBottom = Math.max(maxBottom, b);
        }
        // With maximum 1920, a bottom of 1100 reports SHOW once, further lower bottoms report
        // nothing, and a bottom of exactly 1920 again reports HIDE and clears the flag.
        if (maxBottom > b && !keyboardShown) {
            keyboardShown = true;
            if (listener != null) listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
        } else if (keyboardShown && maxBottom == b) {
            keyboardShown = false;
            if (listener != null) listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
        }
    }

    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }
}
