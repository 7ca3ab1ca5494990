/*
 * Makes a WebView act as a nested-scrolling child, so a parent can take part of each vertical drag
 * before and after the page scrolls. On ACTION_MOVE it offers the delta to the parent first,
 * reports what the page's scroll range takes, and passes the leftover back. If the parent moved
 * nothing, the event goes to the WebView's own touch handling; otherwise the WebView gets a
 * cancel, and later a fresh down when control returns. totalOffset, reset on each ACTION_DOWN,
 * shifts event coordinates to make up for parent movement. An optional fixed height overrides
 * measurement.
 */
package com.dravilor.android.main.home.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dravilor.android.story.NestedWebView;
import com.dravilor.android.widget.H5WebView;

public class NestWebview extends H5WebView implements NestedScrollingChild, GestureDetector.OnGestureListener {
    public static final String TAG = NestedWebView.class.getSimpleName();
    private NestedScrollingChildHelper nestedHelper;
    private int lastTouchY;
    /**
     * Running sum of the y shifts reported through consumedOffset since the last ACTION_DOWN;
     * added to every incoming event so coordinates stay continuous while the parent moves this
     * view.
     */
    private int totalOffset;
    /**
     * Passed as the last argument of both nested dispatch calls, so it receives the view's shift
     * in the window, not the parent's consumed amount.
     */
    private final int[] consumedOffset = new int[2];
    /**
     * Passed as the "consumed" argument of dispatchNestedPreScroll, so index 1 holds how much of
     * deltaY the parent took.
     */
    private final int[] offsetInWindow = new int[2];
    /**
     * True after a cancel was sent to the WebView because the parent handled a move; the next move
     * the parent ignores replays a down to restart the WebView's scrolling.
     */
    private boolean scrollIntercepted;
    private float downX;
    private float downY;
    /**
     * Copy of the latest down event, recycled before it is replaced.
     */
    private MotionEvent downEvent;
    public NestWebview(Context context) {
        super(context);
        initSettings();
    }

    public NestWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public NestWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        nestedHelper = new NestedScrollingChildHelper(this);
        // Fed every touch event, but every listener callback below returns false and the result is
        // ignored.
        this.gestureDetector = new GestureDetector(getContext(), this);
        setNestedScrollingEnabled(true);

    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // vtev is a copy that gets extra per-move offsets and must be recycled on each return
        // path; ev only gets totalOffset.
        MotionEvent vtev = MotionEvent.obtain(ev);
        int action = MotionEventCompat.getActionMasked(ev);
        // Reset before offsetting, so a down event is never shifted by the previous gesture's
        // offset.
        if (action == MotionEvent.ACTION_DOWN) {
            totalOffset = 0;
        }
        // Read before offsetLocation, so y is the unshifted touch position.
        int y = (int) ev.getY();
        ev.offsetLocation(0, totalOffset);
        vtev.offsetLocation(0, totalOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                boolean superRes = super.onTouchEvent(ev);
                scrollIntercepted = false;
                this.downX = ev.getX();
                this.downY = ev.getY();
                if (this.downEvent != null) {
                    this.downEvent.recycle();
                }
                this.downEvent = MotionEvent.obtain(ev);
                vtev.recycle();
                return superRes;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, e.g. lastTouchY 500 and y 480 give deltaY 20.
                int deltaY = lastTouchY - y;
                // Start with a pre-scroll to give the parent a chance
                if (dispatchNestedPreScroll(0, deltaY, offsetInWindow, consumedOffset)) {
                    // If the parent scrolled at all, adjust the deltas
                    deltaY -= offsetInWindow[1];
                    // And adjust the event data to reflect new scrolling
                    vtev.offsetLocation(0, consumedOffset[1]);
                    // And keep track of total offsetting
                    totalOffset += consumedOffset[1];
                }
                final int oldY = getScrollY();
                // Adjust running touch location for consumed deltas
                lastTouchY = y - consumedOffset[1];
                // Clamped at the top of the page: with oldY 5 and deltaY -20, newScrollY is 0, so
                // -5 is reported as consumed and -15 is left over for the parent.
                final int newScrollY = Math.max(0, oldY + deltaY);
                deltaY -= newScrollY - oldY;
                // Dispatch a scroll with everything we have left
                if (dispatchNestedScroll(0, newScrollY - oldY, 0, deltaY, consumedOffset)) {
                    // If the parent took some (or all), adjust for consumed offsets
                    lastTouchY -= consumedOffset[1];
                    vtev.offsetLocation(0, consumedOffset[1]);
                    totalOffset += consumedOffset[1];
                }

                // offsetInWindow 与 consumedOffset 都为0时，父view没有消耗滚动，交给webview处理
                if (offsetInWindow[1] == 0 && consumedOffset[1] == 0) {
                    boolean res = false;
                    if (scrollIntercepted) {
                        //父view之前劫持过，重新传down事件,恢复webview内部滚动
                        scrollIntercepted = false;
                        // Replayed as a down at the current position, so the WebView restarts its
                        // drag here instead of jumping from the old down point; its result is not
                        // returned, so res stays false.
                        vtev.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(vtev);
                    } else {
                        res = super.onTouchEvent(vtev);
                    }
                    vtev.recycle();
                    return res;
                }
                // Measures only the parent's shifts of this view. Once they reach 10 px, the
                // WebView's drag is cancelled once per interception.
                if (Math.abs(y - lastTouchY) >= 10 && !scrollIntercepted) {
                    // 当前滑动超过10，且父view未劫持过
                    scrollIntercepted = true;
                    //此时交给父view消耗,避免webview内部滚动跳动,发送一个取消事件
                    MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    // The cancel event is built with zero times and coordinates, since only its
                    // action matters to the WebView.
                    super.onTouchEvent(event);
                    event.recycle();
                    vtev.recycle();
                    return false;
                }
                // A move the parent partly handled, below the threshold or already intercepted,
                // returns false without reaching the WebView.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second pointer also ends the nested scroll before the event reaches the WebView.
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                vtev.recycle();
                return super.onTouchEvent(ev);

        }
        vtev.recycle();
        return false;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // All NestedScrollingChild methods delegate to nestedHelper, which tracks the parent found
        // by startNestedScroll.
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
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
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

    /**
     * 固定高度，为-1时按正常方式测量
     */
    private int fixedHeight = -1;

    /**
     * Requests layout only when the value changes; posting queues requestLayout on the view's
     * message queue rather than calling it inside this call.
     */
    public void setHeight(int height) {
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
        int height = heightMeasureSpec;
        if (fixedHeight != -1) {
            // Replaces only the height spec, e.g. setHeight(800) measures with EXACTLY 800
            // whatever the parent offered; width is unchanged.
            height = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, height);
        } else {
            super.onMeasure(widthMeasureSpec, height);
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The gesture callbacks all report nothing as handled and have no side effects.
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
        return false;
    }
}
