/*
 * Lets a pager size itself to its content. A positive default height is used as an exact height;
 * otherwise each current child page is measured with unlimited height, and the tallest one sets
 * the pager's exact height.
 */
package com.norvomex.android.mall_category.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager as tall as its tallest page, or as the default height once one is set.
 */
public class WrapContentHeightViewPager extends ViewPager {
    private int defaultHeight;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHeight(int height) {
        // Requests a relayout only on a real change; a value of 0 or less switches back to
        // measuring the pages.
        if (defaultHeight != height) {
            defaultHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = defaultHeight;
        if (height <= 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // Example: pages measuring 120 and 200 px give an exact height of 200. With no children,
        // or all children at zero height, the incoming spec is passed on unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
