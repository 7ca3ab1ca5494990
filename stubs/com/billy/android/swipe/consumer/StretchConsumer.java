// Replacement for the smart-swipe library: stretches the content away from the edge it is pulled from
// and lets it shrink back on release.
package com.billy.android.swipe.consumer;

import android.view.View;

import com.billy.android.swipe.SwipeConsumer;

public class StretchConsumer extends SwipeConsumer {

    @Override
    protected void onSwipe(float dx, float dy) {
        View content = wrapper.getContentView();
        boolean horizontal = direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT;
        int size = Math.max(1, horizontal ? wrapper.getWidth() : wrapper.getHeight());
        float scale = 1f + Math.min(distance(dx, dy) / size, 1f) * 0.2f;
        if (horizontal) {
            content.setPivotX(direction == DIRECTION_LEFT ? 0 : content.getWidth());
            content.setScaleX(scale);
        } else {
            content.setPivotY(direction == DIRECTION_TOP ? 0 : content.getHeight());
            content.setScaleY(scale);
        }
    }

    @Override
    protected void onRelease() {
        wrapper.getContentView().animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
