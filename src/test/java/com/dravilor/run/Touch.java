package com.dravilor.run;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on a view: its touch events go through the view's dispatch, as the window hands them. */
public final class Touch {

    private Touch() {
    }

    /**
     * Puts a finger on the middle of the view, moves it 300 dp up in ten steps of 10 ms, holds it
     * there for a second (so what it dragged doesn't fling on) and lifts it.
     */
    public static void pullUp(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float step = 30 * view.getResources().getDisplayMetrics().density;
        dispatch(view, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            dispatch(view, down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y - i * step);
        }
        dispatch(view, down, down + 1100, MotionEvent.ACTION_MOVE, x, y - 10 * step);
        dispatch(view, down, down + 1100, MotionEvent.ACTION_UP, x, y - 10 * step);
    }

    private static void dispatch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
