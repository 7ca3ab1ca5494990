package com.dravilor.run;

import android.view.MotionEvent;
import android.view.View;

/** A finger on a view: its touch events go through the view's dispatch, as the window hands them. */
public final class Touch {

    /** Moves a finger from the view's middle 300 dp up in ten 10 ms steps, holds it a second (no fling), lifts it. */
    public static void pullUp(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        float step = 30 * view.getResources().getDisplayMetrics().density;
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 12 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent event = MotionEvent.obtain(0, i > 10 ? 1100 : 10 * i, action, x, y - Math.min(i, 10) * step, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
