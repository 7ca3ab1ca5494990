/*
 * Thin subclass of SmartRefreshLayout whose three constructors pass their arguments straight to
 * the parent, so it can be created from code or from XML.
 */
package com.dravilor.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 应用内统一使用的下拉刷新/上拉加载布局
 */
public class RefreshLayout extends SmartRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form for views declared in XML.
     */
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
