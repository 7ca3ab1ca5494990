// Replacement for the PullLeftToRefreshLayout library (com.android.yzl, not served): a frame around a
// horizontal list; dragging further left once the list is at its end pulls the content and, released
// past the threshold, calls the refresh listener. The scroll listener hears when a drag starts (true)
// and ends (false).
package com.android.yzl.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullLeftToRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float threshold;
    private boolean pullLeft = true;
    private OnRefreshListener refreshListener;
    private OnScrollListener scrollListener;
    private float downX;
    private float downY;
    private boolean pulling;
    private float pulled;

    public PullLeftToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullLeftToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    /** Whether pulling left is possible at all. */
    public void setPullLeft(boolean pullLeft) {
        this.pullLeft = pullLeft;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                if (scrollListener != null) scrollListener.onScrollStateChanged(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                View content = content();
                if (pullLeft && content != null && -dx > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && !content.canScrollHorizontally(1)) {
                    pulling = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollListener != null) scrollListener.onScrollStateChanged(false);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulled = Math.max(0, downX - ev.getX());
                if (content != null) content.setTranslationX(-pulled / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationX(0);
                boolean release = pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP;
                pulling = false;
                pulled = 0;
                if (scrollListener != null) scrollListener.onScrollStateChanged(false);
                if (release && refreshListener != null) refreshListener.onRefresh();
                return true;
        }
        return true;
    }

    /** Called when a pull left is released past the threshold. */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
