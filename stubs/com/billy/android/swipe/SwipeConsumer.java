// Replacement for the smart-swipe library: base of the effects a SmartSwipeWrapper runs while the user
// drags in one of the enabled directions past the content's scroll edge.
package com.billy.android.swipe;

import android.view.View;

public abstract class SwipeConsumer {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_TOP = 4;
    public static final int DIRECTION_BOTTOM = 8;

    protected SmartSwipeWrapper wrapper;
    protected int enabledDirections;
    /** Direction being dragged: the edge the content is pulled away from. */
    protected int direction;

    void onAttach(SmartSwipeWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public SwipeConsumer enableAllDirections() {
        enabledDirections = DIRECTION_LEFT | DIRECTION_RIGHT | DIRECTION_TOP | DIRECTION_BOTTOM;
        return this;
    }

    public SwipeConsumer enableHorizontal() {
        enabledDirections |= DIRECTION_LEFT | DIRECTION_RIGHT;
        return this;
    }

    public SwipeConsumer enableVertical() {
        enabledDirections |= DIRECTION_TOP | DIRECTION_BOTTOM;
        return this;
    }

    /** Takes the drag when its direction is enabled and the content cannot scroll that way itself. */
    protected boolean tryAcceptMoving(float downX, float downY, float dx, float dy) {
        View content = wrapper.getContentView();
        if (content == null) {
            return false;
        }
        int dir;
        boolean canScroll;
        if (Math.abs(dx) >= Math.abs(dy)) {
            dir = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
            canScroll = content.canScrollHorizontally(dx > 0 ? -1 : 1);
        } else {
            dir = dy > 0 ? DIRECTION_TOP : DIRECTION_BOTTOM;
            canScroll = content.canScrollVertically(dy > 0 ? -1 : 1);
        }
        if ((enabledDirections & dir) == 0 || canScroll) {
            return false;
        }
        direction = dir;
        return true;
    }

    /** Distance dragged along the taken direction, never below 0. */
    protected float distance(float dx, float dy) {
        switch (direction) {
            case DIRECTION_LEFT: return Math.max(0, dx);
            case DIRECTION_RIGHT: return Math.max(0, -dx);
            case DIRECTION_TOP: return Math.max(0, dy);
            default: return Math.max(0, -dy);
        }
    }

    protected abstract void onSwipe(float dx, float dy);

    protected abstract void onRelease();
}
