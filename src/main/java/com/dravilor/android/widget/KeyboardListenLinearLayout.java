/*
 * Infers soft keyboard visibility from layout passes. The largest bottom edge seen is taken as the
 * keyboard-free height, and any smaller bottom means the keyboard is up. The first layout reports
 * STATE_INIT, and later passes report KEYBOARD_SHOWN or KEYBOARD_HIDDEN to the listener.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardListenLinearLayout extends LinearLayout {
    public KeyboardListenLinearLayout(Context context) {
        super(context);
    }

    public KeyboardListenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static final byte KEYBOARD_SHOWN = -3;
    public static final byte KEYBOARD_HIDDEN = -2;
    public static final byte STATE_INIT = -1;

    private boolean initialized = false;
    private int maxHeight;
    private boolean keyboardShown = false;
    private KeyboardStateListener listener;



    /**
     * A listener set after the first layout misses STATE_INIT.
     */
    public void setOnKeyboardStateChangedListener(KeyboardStateListener listener){
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        if(!this.initialized){
            this.initialized = true;
            this.maxHeight = b;
            if(listener != null) {
                listener.onKeyboardStateChanged(STATE_INIT);
            }
        }else{
            // Example: the first bottom is 1800. The keyboard opens and b = 1100 gives SHOWN; then
            // b = 1800 again gives HIDDEN. SHOWN repeats on each layout pass while b stays below
            // the maximum.
            this.maxHeight = this.maxHeight < b ? b : this.maxHeight;
        }
        if(this.initialized && this.maxHeight > b) {
            this.keyboardShown = true;
            if(listener != null) {
                listener.onKeyboardStateChanged(KEYBOARD_SHOWN);
            }
        }
        if(this.initialized && this.keyboardShown && this.maxHeight == b){
            this.keyboardShown = false;
            if(listener != null) {
                listener.onKeyboardStateChanged(KEYBOARD_HIDDEN);
            }
        }
    }



    public  interface KeyboardStateListener{

        void onKeyboardStateChanged(int state);
    }
}
