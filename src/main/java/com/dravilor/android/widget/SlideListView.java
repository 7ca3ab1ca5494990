/*
 * A ListView whose rows can be dragged sideways to reveal space held by each row's own padding,
 * then settle open or shut. onTouchEvent records the touched row on ACTION_DOWN. On ACTION_MOVE it
 * decides whether the gesture is a horizontal slide that mode allows, scrolls that row's content
 * while the finger moves, and passes the release to finishSwipe. finishSwipe picks a target and
 * starts the shared Scroller, and computeScroll moves touchedView along that animation frame by
 * frame. setMode must be called with a value other than STATE_NONE for any sliding to happen.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 侧滑后的列表
 */
public class SlideListView extends ListView {

    //有左右状态
    public static int STATE_LEFT = 0X01;
    public static int STATE_RIGHT = 0X02;
    private int downX;
    private int downY;
    private int downPosition;
    private Scroller scroller;
    /**
     * Starts as STATE_NONE (0), in which onTouchEvent behaves like a plain ListView.
     */
    private int mode = STATE_NONE;//模式
    public static int STATE_NONE = 0X000;
    /**
     * Combines the two flags: 0x01 | 0x02 = 3. STATE_LEFT and STATE_RIGHT come earlier in the
     * source, so they are already set when this is computed.
     */
    public static int STATE_BOTH = STATE_LEFT|STATE_RIGHT;
    /**
     * Set on each ACTION_DOWN to the negated row padding; a row with 120 px of right padding gives
     * maxRightScroll = -120.
     */
    private int maxLeftScroll = 0;
    private int maxRightScroll = 0;
    /**
     * The row under the last ACTION_DOWN. The scroll methods and computeScroll act on it, so they
     * need an earlier touch on a row.
     */
    private View touchedView;
    private boolean sliding = false;
    /**
     * Set while a row is animating open; a new touch then closes that row instead of starting a
     * drag.
     */
    private boolean animating = false;
    private int touchSlop;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The minimum movement before a drag counts, used to tell a horizontal slide from a tap or
        // a vertical scroll.
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("touch-->down");
                if (mode == STATE_NONE) {
                    return super.onTouchEvent(ev);
                }
                if (animating) {
                    // an opened item is closed and the touch is consumed
                    scrollBack();
                    return false;
                } else {
                    // A new drag starts only once the previous settle animation has finished; a
                    // touch during that animation is refused.
                    if (scroller.isFinished()) {
                        //第一个 回弹事件为结束状态
                        downX = (int) ev.getX();
                        downY = (int) ev.getY();
                        downPosition = pointToPosition(downX, downY);
                    } else {
                        return false;
                    }
                }
                if (downPosition == INVALID_POSITION) {
                    return super.onTouchEvent(ev);
                }
                // Child indexes count from the first visible row, so the adapter position is
                // shifted by getFirstVisiblePosition().
                touchedView = getChildAt(downPosition - getFirstVisiblePosition());
                // Only the limits for enabled directions are refreshed; any other limit keeps its
                // value from an earlier touch.
                if (mode == STATE_BOTH) {
                    maxLeftScroll = -touchedView.getPaddingLeft();
                    maxRightScroll = -touchedView.getPaddingRight();
                } else if (mode == STATE_LEFT) {
                    maxLeftScroll = -touchedView.getPaddingLeft();
                } else if (mode == STATE_RIGHT) {
                    maxRightScroll = -touchedView.getPaddingRight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("touch-->move");
                if (!sliding && downPosition != INVALID_POSITION) {
                    // A slide starts when the finger has moved more than touchSlop sideways while
                    // staying within touchSlop vertically, for example 20 px across and 3 px down
                    // with an 8 px slop.
                    if (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                        // Moving left (downX > x) needs the RIGHT flag, and moving right needs the
                        // LEFT flag.
                        boolean sliding1 = ((downX - x) > 0)
                                && ((mode == STATE_BOTH) || (mode == STATE_RIGHT));
                        boolean sliding2 = ((downX - x) < 0)
                                && ((mode == STATE_BOTH) || (mode == STATE_LEFT));
                        sliding = sliding1 || sliding2;
                        if (sliding) {
                            // cancel the list's own handling of this gesture
                            MotionEvent motionEvent = MotionEvent.obtain(ev);
                            int actionIndex = ev.getActionIndex();
                            // Keeps the pointer index in the bits from 8 upward and sets the
                            // action to ACTION_CANCEL. The nested call ends in super.onTouchEvent,
                            // so the list drops its own press or scroll state for this gesture.
                            motionEvent.setAction(actionIndex << 8 | MotionEvent.ACTION_CANCEL);
                            onTouchEvent(motionEvent);
                            motionEvent.recycle();
                        }
                    }
                }
                if (sliding) {
                    // Stops parent views from taking over the gesture while the row is being
                    // dragged.
                    requestDisallowInterceptTouchEvent(true);
                    // The row follows the finger exactly: a 40 px drag to the left scrolls it to x
                    // = 40, showing content from its right side. A drag in a disabled direction
                    // pins the row at 0.
                    int scrollX = downX - x;
                    if ((scrollX < 0) && ((mode == STATE_BOTH) || (mode == STATE_LEFT))) {
                        touchedView.scrollTo(scrollX, 0);
                    } else if ((scrollX > 0) && ((mode == STATE_BOTH) || (mode == STATE_RIGHT))) {
                        touchedView.scrollTo(scrollX, 0);
                    } else {
                        touchedView.scrollTo(0, 0);
                    }
                    // Returns before super.onTouchEvent so the list does not scroll vertically
                    // during a slide.
                    return true;
                }
                // falls through to the up handling
            case MotionEvent.ACTION_UP:
                System.out.println("touch-->up");
                // Reached both on release and on a move that is not a slide. In the second case
                // sliding is false, so nothing happens here and super handles the event.
                if (sliding) {
                    sliding = false;
                    // Clearing sliding first means the next gesture starts slide detection afresh.
                    finishSwipe();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void finishSwipe() {
        if (mode == STATE_NONE) {
            return;
        }
        // Picks the resting place from the row's scroll offset. A positive offset (dragged left)
        // is compared with half of the right-side limit, a negative one with half of the left-side
        // limit, and a zero offset or a disabled direction closes the row.
        if ((touchedView.getScrollX() > 0) && ((mode == STATE_BOTH) || (mode == STATE_RIGHT))) {
            if (touchedView.getScrollX() >= maxRightScroll / 2) {
                scrollToRight();
            } else {
                scrollBack();
            }
        } else if ((touchedView.getScrollX() < 0) && ((mode == STATE_BOTH) || (mode == STATE_LEFT))) {
            if (touchedView.getScrollX() <= -maxLeftScroll / 2) {
                scrollToLeft();
            } else {
                scrollBack();
            }
        } else {
            scrollBack();
        }
    }

    private void scrollToLeft() {
        animating = true;
        // The Scroller's duration equals the distance in milliseconds, so a 120 px settle takes
        // 120 ms.
        int scrollBy=maxLeftScroll + touchedView.getScrollX();
        scroller.startScroll(touchedView.getScrollX(), 0, -scrollBy,0, Math.abs(scrollBy));
        postInvalidate();
    }

    private void scrollToRight() {
        animating = true;
        int scrollBy=maxRightScroll - touchedView.getScrollX();
        scroller.startScroll(touchedView.getScrollX(), 0, scrollBy,0, Math.abs(scrollBy));
        postInvalidate();
    }

    /**
     * Animates the row from its current offset back to 0 and clears animating, so the next touch
     * starts a drag normally.
     */
    private void scrollBack() {
        animating = false;
        scroller.startScroll(touchedView.getScrollX(), 0,-touchedView.getScrollX(), 0, Math.abs(touchedView.getScrollX()));
        postInvalidate();
    }

    /**
     * Called by the framework while the list draws. Each call moves the row to the Scroller's
     * current position and posts another redraw, until computeScrollOffset reports that the
     * animation is done.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            touchedView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Closes the row touched last. It needs an earlier ACTION_DOWN on a row because touchedView is
     * used directly.
     */
    public void resetItem(){
        scrollBack();
    }
}
