/*
 * Makes a WebView take part in nested scrolling as a child. Each vertical move is first offered to
 * the nested parent; what is left is split into what the page can scroll and what it cannot, and
 * that split is reported back to the parent. Touch coordinates are shifted by how far the view
 * itself has moved on screen during the gesture. When the parent takes the movement, the WebView's
 * own gesture is cancelled and later restarted. A gesture detector reports flings made at the top
 * of the page to the parent, and setHeight can pin the measured height.
 */
package com.dravilor.android.story;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dravilor.android.widget.H5WebView;

/**
 * WebView acting as a nested scrolling child; vertical flings at the top are passed to the nested parent.
 */
public class NestedWebView extends H5WebView implements NestedScrollingChild, GestureDetector.OnGestureListener {
    public static final String TAG = "NestedWebView";
    /**
     * Both arrays are reused on every event, and index 1 holds the vertical value. The pre-scroll
     * fills scrollConsumed with what the parent consumed and scrollOffset with the window shift.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Created in initSettings before setNestedScrollingEnabled is called, because every nested
     * scrolling method here forwards to it.
     */
    private NestedScrollingChildHelper nestedHelper;
    private int lastTouchY;
    private int nestedOffsetY;
    private MotionEvent downEvent;
    private float downX;
    private float downY;
    private boolean isDragging;

    /**
     * -1 means no fixed height, and onMeasure then uses the parent's spec.
     */
    private int fixedHeight = -1;
    private GestureDetector gestureDetector;

    public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public NestedWebView(Context context) {
        super(context);
        initSettings();
    }

    private void initSettings() {
        nestedHelper = new NestedScrollingChildHelper(this);
        gestureDetector = new GestureDetector(getContext(), this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector receives the event before the offset below is applied; only its fling
        // callback does any work.
        gestureDetector.onTouchEvent(event);

        // During moves the WebView receives this copy, so the copy can be shifted by the window
        // offsets without changing the original event.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        boolean result = false;

        if (action == MotionEvent.ACTION_DOWN) {
            // The offset accumulated during the previous gesture is dropped at each new touch
            // down.
            nestedOffsetY = 0;
        }

        // y is read before the offset is applied, so lastTouchY and deltaY are measured in the
        // view's own unshifted coordinates.
        int y = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        vtev.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                isDragging = false;

                downX = event.getX();
                downY = event.getY();
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastTouchY 500 and y 480 give deltaY 20.
                int deltaY = lastTouchY - y;

                /*
                 * Use dispatchNestedPreScroll to allow parents to handle scrolling first. This
                 * method will only be called if nestedScrollingEnabled has been enabled on
                 * the View.
                 */
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // The parent's share is removed first: if it consumed 15 of 20, only 5 remain
                    // for the page.
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                int oldY = getScrollY();
                lastTouchY = y - scrollOffset[1];
                // The page cannot scroll above 0, so an upward pull near the top is split. For
                // example, scrollY 3 and deltaY -10 give newScrollY 0, dyConsumed -3 and
                // dyUnconsumed -7, and both go to the parent. No scrolling is done here; the
                // WebView scrolls itself from the events passed to it.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastTouchY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                // When the parent took part of the move or the view shifted, the WebView's own
                // touch stream is stopped once the finger is at least 10 px from lastTouchY. A
                // synthetic cancel is sent to it and false is returned.
                if ((scrollConsumed[1] != 0) || (scrollOffset[1] != 0)) {
                    if ((Math.abs(lastTouchY - y) >= 10) && !isDragging) {
                        isDragging = true;
                        MotionEvent cancelev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                        super.onTouchEvent(cancelev);
                        cancelev.recycle();
                        vtev.recycle();
                        return false;
                    }
                } else {
                    // Once the parent stops taking the movement after a drag, the current event is
                    // replayed to the WebView as a down, so it starts a fresh gesture from this
                    // point.
                    if (isDragging) {
                        isDragging = false;
                        vtev.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(vtev);
                    } else {
                        result = super.onTouchEvent(vtev);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger also ends the nested scroll.
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;

            default:
                break;
        }

        // The copy is recycled on every path; the early return above recycles it itself.
        vtev.recycle();
        return result;
    }

    /*
     * Nested scrolling methods
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Every NestedScrollingChild method here forwards to the helper, which keeps the parent
        // found by startNestedScroll.
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        super.flingScroll(vx, vy);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // Acts only when the page cannot scroll further up and the motion is more vertical than
        // horizontal. An upward swipe (start Y larger than end Y) is reported with consumed true
        // and a downward one with consumed false. Equal Y reports nothing, and the return value
        // stays false.
        if (!canScrollVertically(-1) && Math.abs(e1.getRawX() - e2.getRawX())
                < Math.abs(e1.getRawY() - e2.getRawY())) {
            if ((e1.getRawY() - e2.getRawY()) > 0) {
                dispatchNestedFling(velocityX, velocityY, true);
            } else if ((e1.getRawY() - e2.getRawY()) < 0) {
                dispatchNestedFling(velocityX, velocityY, false);
            }
        }
        return result;
    }

    public void setHeight(int height) {
        // Layout is requested only when the height actually changes, and the request is posted to
        // run later on the view's message queue.
        if (fixedHeight != height) {
            fixedHeight = height;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedHeight != -1) {
            int widthSpec = widthMeasureSpec;
            // Width keeps the parent's spec, while height is forced to exactly fixedHeight.
            int heightSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
