/*
 * Sizes a ViewPager to its tallest child page, or to a fixed height once one is set, and keeps its
 * parent from intercepting horizontal swipes that the pager can still scroll.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * 自适应高度viewPager
 *
 */
public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with an unspecified height so that it reports its natural height,
        // and the largest becomes the pager's exact height. Pages the adapter has not created do
        // not count. With pages 120 and 200 pixels tall, the pager is 200 high.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        // Any value other than -1 overrides the measured maximum, including zero.
        if (defaultHeight != -1) height = defaultHeight;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int defaultHeight = -1;

    /**
     * requestLayout makes the new height take effect on the next measure pass.
     */
    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
        requestLayout();
    }

    // 禁止父View（parent）拦截子view（child）事件
    private float lastX = 0;
    private float lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for every later move in the gesture, and
                // moves do not update it.
                lastY = ev.getY();
                lastX = ev.getX();
                parent = getParent();
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 控制横向滑动和竖向滑动返回，解决左右滑动和竖向滑动冲突问题
                if (Math.abs(ev.getX() - lastX) > Math.abs(ev.getY() - lastY)
                        && ViewCompat.canScrollHorizontally(this, ev.getX() < lastX ? 1 : -1)) {
                    parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指离开时就用不着再禁止了
                // 如果还需要向上层转发，所以归还控制权
                parent = getParent();
                parent.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Actions not listed above leave the parent's intercept setting as it was.
        return super.dispatchTouchEvent(ev);
    }
}
