/*
 * Scrolls a native header out of view before letting a nested child scroll. Upward moves from the
 * child are first spent scrolling this view until it reaches nativeContentHeight, the header's
 * measured height. Flings then animate the view fully to that height or back to 0, based on the
 * content page's answer. The view set through setStoryMoreContent fills a container sized to this
 * view's own height. onFinishInflate must have found both child views before measuring, and
 * content must be set before a nested fling arrives.
 */
package com.dravilor.android.story;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravilor.android.R;
import com.dravilor.android.story.page.StoryPage;

public class StoryMoreLayout extends NestedScrollView {
    private int height = -1;
    /**
     * Refreshed on every measure pass from the header view's measured height.
     */
    public int nativeContentHeight;
    private FrameLayout contentContainer;
    private View nativeView;
    private StoryPage content;
    private ValueAnimator scrollAnimator;

    public StoryMoreLayout(Context context) {
        super(context);
    }

    public StoryMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentContainer = (FrameLayout) findViewById(R.id.story_more_content);
        nativeView = findViewById(R.id.story_more_native_ll);
        // Starts scrolled to the top, so the header is visible.
        smoothScrollTo(0, 0);
    }


    public void setStoryMoreContent(StoryPage content) {
        this.content = content;
        setContentView(content.createContentView());
    }

    private void setContentView(View view) {
        contentContainer.removeAllViews();
        if (view != null) {
            ViewGroup.LayoutParams originalParams = view.getLayoutParams();
            ViewGroup.LayoutParams params;
            // The view's own FrameLayout params are kept; any other params, or none, become
            // match-parent in both directions.
            if (originalParams != null && originalParams instanceof FrameLayout.LayoutParams) {
                params = originalParams;
            } else {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            contentContainer.addView(view, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        nativeContentHeight = nativeView.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = getMeasuredHeight();
        // The container becomes as tall as this view, and the content page is told the same
        // height.
        contentContainer.getLayoutParams().height = height;
        if (content != null) {
            content.setContentHeight(getMeasuredHeight());
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Only upward finger movement (dy > 0) is taken, and only while the header is not fully
        // hidden. Only the distance actually scrolled is reported as consumed.
        boolean canStoryMoreScrollDown = dy > 0 && getScrollY() < nativeContentHeight;
        if (canStoryMoreScrollDown) {
            int oldScrollY = getScrollY();
            // Capped at the distance left to hide the header: scrollY 100, header 150 and dy 80
            // scroll by 50 and report 50, so the child gets the other 30.
            scrollBy(0, Math.min(dy, nativeContentHeight - oldScrollY));
            consumed[1] = getScrollY() - oldScrollY;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false lets the child fling first.
        return false;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll, whatever its axes.
        return true;
    }

    @Override
    public void onStopNestedScroll(View target) {

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Returns false, so the fling is not marked as used here.
        if (this.content.canChildScrollUp(target, velocityX, velocityY, consumed)) {
            animateScrollTo(nativeContentHeight);
        } else {
            animateScrollTo(0);
        }
        return false;
    }

    private void animateScrollTo(int targetY) {
        int srcY = getScrollY();

        // One animator is reused. A running one is cancelled, then it restarts from the current
        // scrollY over 150 ms, for example from 40 to 150.
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() instanceof Integer)
                        scrollTo(0, (Integer) animation.getAnimatedValue());
                }
            });
        } else {
            scrollAnimator.cancel();
        }
        scrollAnimator.setDuration(150L);
        scrollAnimator.setIntValues(srcY, targetY);
        scrollAnimator.start();
    }

    public interface ExpandListener {
        void onExpandChanged(boolean expand);
    }
}
