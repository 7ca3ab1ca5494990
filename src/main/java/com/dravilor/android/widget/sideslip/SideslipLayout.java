/*
 * ViewGroup that lays its first child across its full width and its second child just past its
 * right edge, then reveals the second by scrolling its own content horizontally. Drags past the
 * touch slop are taken from the children and the parent, follow the finger between zero and the
 * second child's width, and snap open or closed on release. open and close report to the shared
 * SideslipManager, which closes any other row that was open.
 */
package com.dravilor.android.widget.sideslip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row that slides left to reveal a delete view. The first child is the content at full width,
 * the second the delete view laid out to its right; a horizontal drag scrolls between them and
 * the row settles open or closed on release.
 */
public class SideslipLayout extends ViewGroup {

    private final int touchSlop;
    private float downX;
    /**
     * Finger x at the previous event, used to scroll by the step made since then.
     */
    private float lastX;

    public SideslipLayout(Context context) {
        this(context, null);
    }

    public SideslipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getContentView() {
        return getChildAt(0);
    }

    public View getDeleteView() {
        return getChildAt(1);
    }

    /**
     * Measured width of the second child, or 0 without one; it is also the furthest the row can
     * scroll.
     */
    private int deleteWidth() {
        View delete = getDeleteView();
        return delete == null ? 0 : delete.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // Under an UNSPECIFIED width the row takes the content's width; otherwise it takes the
        // full size offered.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        View delete = getDeleteView();
        if (delete != null) {
            int lpWidth = delete.getLayoutParams().width;
            // A positive layout width is used exactly. MATCH_PARENT, WRAP_CONTENT or 0 lets the
            // child size itself up to the row width.
            int deleteSpec = lpWidth > 0 ? MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            // Forced to the content's height so both parts line up.
            delete.measure(deleteSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContentView();
        if (content == null) return;
        int width = r - l;
        content.layout(0, 0, width, content.getMeasuredHeight());
        View delete = getDeleteView();
        if (delete != null) {
            // Placed outside the visible area, starting at the row's right edge; it only shows
            // once scrollX grows.
            delete.layout(width, 0, width + delete.getMeasuredWidth(), delete.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is tested, so a diagonal drag past the slop also starts a
                // slide.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    // Keeps a scrolling parent, such as a list, from taking over the slide.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Returning true on the down keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX. From scrollX 50 with lastX 300 and the
                // finger at 280, x is 70, which is then clamped to the range 0 to the delete
                // width.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(deleteWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles at whichever end is nearer: with a 200 px delete view, a release at 120
                // opens and one at 90 closes. The jump is immediate, not animated.
                if (getScrollX() > deleteWidth() / 2) open();
                else close();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void open() {
        scrollTo(deleteWidth(), 0);
        SideslipManager.getInstance().setOpen(this);
    }

    public void close() {
        scrollTo(0, 0);
        SideslipManager.getInstance().clear(this);
    }
}
