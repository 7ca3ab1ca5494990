/*
 * ViewPager with the two standard constructors that also declares OnPageChangeCallback, an
 * interface holding the three page-change callbacks.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose page callbacks can also be declared through {@link OnPageChangeCallback}.
 */
public class ViewPagerEx extends ViewPager {

    /**
     * Its methods take the same arguments as ViewPager's own page change listener.
     */
    public interface OnPageChangeCallback {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
