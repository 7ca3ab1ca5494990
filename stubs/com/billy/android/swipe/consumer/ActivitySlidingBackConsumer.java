// Replacement for the smart-swipe library: a drag that starts at the left edge slides the activity's
// content to the right; let go past a third of the width and the activity finishes.
package com.billy.android.swipe.consumer;

import android.app.Activity;

import com.billy.android.swipe.SwipeConsumer;

public class ActivitySlidingBackConsumer extends SwipeConsumer {

    private final Activity activity;

    public ActivitySlidingBackConsumer(Activity activity) {
        this.activity = activity;
        enabledDirections = DIRECTION_LEFT;
    }

    @Override
    protected boolean tryAcceptMoving(float downX, float downY, float dx, float dy) {
        float edge = 24 * activity.getResources().getDisplayMetrics().density;
        return downX <= edge && super.tryAcceptMoving(downX, downY, dx, dy);
    }

    @Override
    protected void onSwipe(float dx, float dy) {
        wrapper.getContentView().setTranslationX(distance(dx, dy));
    }

    @Override
    protected void onRelease() {
        if (wrapper.getContentView().getTranslationX() > wrapper.getWidth() / 3f) {
            wrapper.getContentView().animate().translationX(wrapper.getWidth()).setDuration(150)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }).start();
        } else {
            wrapper.getContentView().animate().translationX(0).setDuration(200).start();
        }
    }
}
