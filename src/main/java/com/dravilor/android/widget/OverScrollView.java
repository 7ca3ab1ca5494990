/*
 * Notifies a listener when the user drags the content further past its top or bottom edge. A down
 * event clears the reported flag, and overScrollBy sets it at the first over-edge drag step, so
 * each touch gesture reports at most once. The normal ScrollView scrolling and edge effects are
 * left in place, since every call is passed on to the superclass.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports a drag past its top or bottom edge, once per touch gesture.
 */
public class OverScrollView extends ScrollView {

    public interface OverScrollListener {
        void onOverScrollTop();

        void onOverScrollBottom();
    }

    private OverScrollListener overScrollListener;
    /**
     * Shared between the touch hooks, which clear it, and overScrollBy, which sets it.
     */
    private boolean reported = false;

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Cleared here as well as in onTouchEvent, because dispatchTouchEvent sees the down event
        // even when a child view handles it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) reported = false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) reported = false;
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // isTouchEvent is false for fling motion, so only a finger drag can report; with no
        // listener set nothing is marked.
        if (isTouchEvent && !reported && overScrollListener != null) {
            // A negative deltaY while at or above scroll position zero is a pull down at the top
            // edge.
            if (deltaY < 0 && scrollY <= 0) {
                reported = true;
                overScrollListener.onOverScrollTop();
            } else if (deltaY > 0 && scrollY >= scrollRangeY) {
                reported = true;
                overScrollListener.onOverScrollBottom();
            }
        }
        // Always passed on, so the listener is only told about the drag and does not stop it.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
