/*
 * Draws a group header view over the top of an expandable list and keeps it showing the group of
 * the first visible row. The view registers itself as its own scroll listener. Each scroll runs
 * refreshHeader, which places the header at the top or pushes it up by the next group's row, and
 * asks the HeaderUpdateListener to fill it for the current group. The event then goes on to the
 * caller's listener. The header is measured in onMeasure, keeps its offset across onLayout and is
 * drawn in dispatchDraw after the rows, so it sits above them.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group at the top pinned over the list; the
 * header view and its content come from a {@link HeaderUpdateListener}. The next group's row
 * pushes the pinned header up as it arrives.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface HeaderUpdateListener {
        View getPinnedHeader();

        /**
         * Receives the one header view returned by getPinnedHeader on every call, so it rebinds
         * that view's content for groupPosition.
         */
        void configurePinnedHeader(View headerView, int groupPosition);
    }

    private HeaderUpdateListener headerUpdateListener;
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private OnScrollListener scrollListener;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
        super.setOnScrollListener(this);
    }

    /**
     * The list's own scroll listener slot stays taken by this view, so a caller's listener is only
     * stored here; onScroll and onScrollStateChanged forward to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setOnHeaderUpdateListener(HeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.getPinnedHeader();
        // The clamp to zero gives the header a group to show when the first visible row maps to a
        // negative group.
        int firstVisibleGroup = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        listener.configurePinnedHeader(headerView, Math.max(firstVisibleGroup, 0));
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) return;
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView == null) return;
        // Reuses the header's current top, which refreshHeader may have set negative while
        // pushing, so a relayout does not snap a pushed header back down.
        int delta = headerView.getTop();
        headerView.layout(0, delta, headerWidth, headerHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it covers them, and skipped when the adapter is missing or
        // empty.
        if (headerView != null && getAdapter() != null && getAdapter().getCount() > 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Compares the group of the first visible row with the group of the row below it. When the
     * second row belongs to the next group, the header is lifted by the amount that row overlaps
     * it. With a 40 px header and the second row's top at 25 px, delta is 15 and the header spans
     * -15 to 25, so it ends where the incoming row begins.
     */
    private void refreshHeader() {
        if (headerView == null || headerUpdateListener == null) return;
        int firstVisiblePos = getFirstVisiblePosition();
        int pos = firstVisiblePos + 1;
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int group = getPackedPositionGroup(getExpandableListPosition(pos));
        if (group == firstVisibleGroupPos + 1) {
            // Child 1 is the view for list position firstVisiblePos + 1, the row whose group was
            // just checked.
            View view = getChildAt(1);
            if (view == null) return;
            if (view.getTop() <= headerHeight) {
                int delta = headerHeight - view.getTop();
                headerView.layout(0, -delta, headerWidth, headerHeight - delta);
            } else {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        } else {
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        // A negative group means the first row has no group, so the header keeps its old content.
        if (firstVisibleGroupPos >= 0) {
            headerUpdateListener.configurePinnedHeader(headerView, firstVisibleGroupPos);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skipped for an empty list, where there is no group to show.
        if (totalItemCount > 0) {
            refreshHeader();
            invalidate();
        }
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
