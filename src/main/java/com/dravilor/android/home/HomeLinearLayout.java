package com.dravilor.android.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical root of the home tab: the ad header above the story pager. The pages scroll it up to
 * hide the header, and {@link #scrollToTop()} brings the header back.
 */
public class HomeLinearLayout extends LinearLayout {

    public HomeLinearLayout(Context context) {
        super(context);
    }

    public HomeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }
}
