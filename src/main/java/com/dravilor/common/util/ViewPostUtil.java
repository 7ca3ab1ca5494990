/*
 * Forwards to ViewCompat.postOnAnimation, which runs the task on the view's next animation frame.
 */
package com.dravilor.common.util;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 在下一帧动画时执行任务
 */
public class ViewPostUtil {

    public static void postOnAnimation(View view, Runnable runnable) {
        ViewCompat.postOnAnimation(view, runnable);
    }
}
