// Replacement for the smart-swipe library: moves the content with a damped drag past its scroll edge
// and springs it back on release.
package com.billy.android.swipe.consumer;

import android.view.View;

import com.billy.android.swipe.SwipeConsumer;

public class SpaceConsumer extends SwipeConsumer {

    @Override
    protected void onSwipe(float dx, float dy) {
        View content = wrapper.getContentView();
        boolean horizontal = direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT;
        int size = horizontal ? wrapper.getWidth() : wrapper.getHeight();
        float moved = Math.min(distance(dx, dy) / 2f, size / 3f);
        float sign = direction == DIRECTION_LEFT || direction == DIRECTION_TOP ? 1 : -1;
        if (horizontal) {
            content.setTranslationX(sign * moved);
        } else {
            content.setTranslationY(sign * moved);
        }
    }

    @Override
    protected void onRelease() {
        wrapper.getContentView().animate().translationX(0).translationY(0).setDuration(200).start();
    }
}
