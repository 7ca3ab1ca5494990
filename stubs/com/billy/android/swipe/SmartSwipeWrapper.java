// Replacement for the smart-swipe library: the frame that holds the wrapped view and hands drags that
// the view itself cannot scroll to its swipe consumers.
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {

    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private final int touchSlop;
    private View contentView;
    private SwipeConsumer active;
    private float downX, downY;

    public SmartSwipeWrapper(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The content fills the wrapper, except along a side its old params wrapped. */
    void setContentView(View view, ViewGroup.LayoutParams old) {
        contentView = view;
        int width = old != null && old.width == LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        int height = old != null && old.height == LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        addView(view, new LayoutParams(width, height));
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        consumers.add(consumer);
        consumer.onAttach(this);
        return consumer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            active = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pickConsumer(ev);
        }
        return active != null;
    }

    /** Hands the drag to the first consumer that takes it, once it has passed the touch slop. */
    private void pickConsumer(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (active == null && Math.max(Math.abs(dx), Math.abs(dy)) > touchSlop) {
            for (SwipeConsumer consumer : consumers) {
                if (consumer.tryAcceptMoving(downX, downY, dx, dy)) {
                    active = consumer;
                    break;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: keep the gesture so a drag on empty space can swipe
                downX = ev.getX();
                downY = ev.getY();
                active = null;
                return !consumers.isEmpty();
            case MotionEvent.ACTION_MOVE:
                pickConsumer(ev);
                if (active != null) {
                    active.onSwipe(ev.getX() - downX, ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (active != null) {
                    active.onRelease();
                    active = null;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
