// Replacement for SmartRefreshLayout (com.scwang.smartrefresh): a layout around one content view that
// calls its refresh listener when the content, scrolled to its top, is pulled down past a
// threshold, and its load-more listener when the content, scrolled to its end, is pulled up; a
// RefreshFooter child is shown below the content while loading. The content is whichever other
// child it holds at measure and layout time (a wrapper may have taken the inflated one's place).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    /**
     * Offsets take effect at the next layout, with no animation. The library animates the content
     * to each new offset.
     */
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ScrollBoundaryDecider boundaryDecider;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private final int threshold;
    private float downY;
    private boolean dragging;
    private int offset;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundForFooter(int backgroundColor) {
            return this;
        }

        @Override
        public RefreshKernel requestRemeasureHeightForFooter() {
            requestLayout();
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
                footer.onInitialized(kernel, threshold, threshold * 2);
            }
        }
    }

    /** The content as it is now: the first child that is not the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (footer == null || child != footer.getView()) return child;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(threshold, MeasureSpec.AT_MOST));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.layout(0, offset, width, offset + height);
            } else if (footer != null && child == footer.getView()) {
                child.layout(0, height + offset, width, height + offset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == RefreshState.None && Math.abs(dy) > 8) {
                    dragging = (dy > 0 && canRefresh()) || (dy < 0 && canLoadMore());
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && state == RefreshState.None) {
                    dragging = (dy > 0 && canRefresh()) || (dy < 0 && canLoadMore());
                }
                if (dragging) {
                    int next = (int) (dy * DRAG_RATE);
                    if (next > 0 && !canRefresh()) next = 0;
                    if (next < 0 && !canLoadMore()) next = 0;
                    moveTo(next);
                    setState(next > threshold ? RefreshState.ReleaseToRefresh : next > 0 ? RefreshState.PullDownToRefresh
                            : next < -threshold ? RefreshState.ReleaseToLoad : next < 0 ? RefreshState.PullToUpLoad : RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= threshold) {
                    startRefresh();
                } else if (offset <= -threshold) {
                    startLoadMore();
                } else {
                    moveTo(0);
                    setState(RefreshState.None);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canRefresh() {
        View content = content();
        if (!enableRefresh || refreshListener == null || content == null) return false;
        return boundaryDecider != null ? boundaryDecider.canRefresh(content) : !content.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        View content = content();
        if (!enableLoadMore || noMoreData || loadMoreListener == null || content == null) return false;
        return boundaryDecider != null ? boundaryDecider.canLoadMore(content) : !content.canScrollVertically(1);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    private void setState(RefreshState newState) {
        if (state == newState) return;
        RefreshState old = state;
        state = newState;
        if (footer != null) footer.onStateChanged(this, old, newState);
    }

    private void startRefresh() {
        moveTo(threshold);
        setState(RefreshState.Refreshing);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        moveTo(-threshold);
        setState(RefreshState.Loading);
        // Only the footer hears of a new load, because this layout takes no header child. The
        // library also has a refresh header that it drives through the same callbacks.
        if (footer != null) footer.onStartAnimator(this, threshold, threshold * 2);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void finish(final RefreshState running, final RefreshInternal part, int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != running) return;
                // A finished refresh passes no part, so nothing is told of it here. The library
                // calls its header's onFinish at this point and waits for the returned time before
                // closing.
                int hold = part != null ? part.onFinish(SmartRefreshLayout.this, success) : 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveTo(0);
                        setState(RefreshState.None);
                    }
                }, Math.max(0, hold));
            }
        }, Math.max(0, delayed));
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        boundaryDecider = decider;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finish(RefreshState.Refreshing, null, delayed, true);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        finish(RefreshState.Refreshing, null, 0, success);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finish(RefreshState.Loading, footer, delayed, true);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }
}
