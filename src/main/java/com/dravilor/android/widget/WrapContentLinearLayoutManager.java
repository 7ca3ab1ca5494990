/*
 * Extends LinearLayoutManager to catch index errors during layout and vertical scrolling, turn off
 * predictive item animations, and smooth scroll with a scroller that calls a listener when the
 * scroll stops. The scroller is created on the first smooth scroll and reused afterwards. The
 * listener is cleared after it fires, so it must be set again before each scroll that should be
 * reported.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that swallows index errors during layout and scrolling,
 * and reports when a smooth scroll has stopped.
 *
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * Defaults to a vertical list that is not reversed.
     */
    public WrapContentLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //try/catch your code to make sure RecyclerView does not crash
        try {
            // Only IndexOutOfBoundsException is caught here, and the layout pass returns once the
            // stack trace is printed.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    // Scroll 时越界的问题
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Every Exception is caught here, a wider catch than in onLayoutChildren, and the
            // method then reports 0 pixels scrolled.
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView run simple item animations instead of predictive
        // ones.
        return false;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if(smoothScroller == null){
            smoothScroller = new ScrollStopSmoothScroller(recyclerView.getContext());
        }

        // Reusing one scroller means each call retargets the same instance before starting it
        // again.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private RecyclerView.SmoothScroller smoothScroller;
    private OnScrollStoppedListener scrollStopListener;

    public void setScrollStopListener(OnScrollStoppedListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }

    //Callback interface
    public interface OnScrollStoppedListener{
        void onScrollStopped();
    }

    private class ScrollStopSmoothScroller extends LinearSmoothScroller {

        public ScrollStopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Direction comes from the enclosing layout manager, which knows the orientation and
            // whether the layout is reversed.
            return WrapContentLinearLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target item's start edge with the start of the list when
            // the scroll ends.
            return SNAP_TO_START;
        }

        @Override
        protected void onStop() {
            super.onStop();
            // The listener is set to null after one call, so each setScrollStopListener call is
            // reported for one stop only.
            if(scrollStopListener != null){
                scrollStopListener.onScrollStopped();
                scrollStopListener = null;
            }
        }
    }
}
