/*
 * Shifts a view upward when the soft keyboard would cover an anchor view, and back when the
 * keyboard hides. After a 100 ms delay it records the root height and the anchor's window position
 * once, then a global layout listener compares the visible frame with the root on each layout and
 * animates moveView's translationY.
 */
package com.dravilor.android.helper;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardAdjuster {

    /**
     * 调整view的位移，跟随键盘弹出
     *
     * @param contentView 根view
     * @param moveView    需要移动的view
     * @param anchorView  不能被键盘遮挡的view
     */
    public static void adjustForKeyboard(final View contentView, final View moveView, final View anchorView) {
        // The delay gives the views time to be laid out, so the heights and position read below
        // are not zero.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int rootViewHeight = contentView.getRootView().getHeight();
                // One-element array so the anonymous listener can write the value.
                final int[] overlap = new int[1];
                int[] anchorLocation = new int[2];

                // Captured once before any translation, so later layouts measure overlap against
                // the anchor's original position.
                anchorView.getLocationInWindow(anchorLocation);
                final int anchorHeight = anchorView.getHeight();

                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        contentView.getWindowVisibleDisplayFrame(r);
                        final int heightDiff = contentView.getRootView().getHeight() - r.bottom;

                        // The keyboard counts as open when it hides over a quarter of the root
                        // height: root 1920, frame bottom 1100 gives 820 > 480. With anchor top
                        // 1000 and height 150 the overlap is 50, so moveView rises 50 pixels.
                        if (heightDiff > (rootViewHeight / 4)) {
                            overlap[0] = anchorLocation[1] + anchorHeight - r.bottom;
                            if (overlap[0] > 0) {
                                animateTranslationY(moveView, (float) -overlap[0]);
                            } else {
                                animateTranslationY(moveView, 0f);
                            }
                        } else {
                            animateTranslationY(moveView, 0f);
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * A single target value animates from the view's current translation to that target over 200
     * ms.
     */
    static void animateTranslationY(View view, float translationY) {
        ObjectAnimator
                .ofFloat(view, "translationY", translationY)
                .setDuration(200)
                .start();
    }
}
