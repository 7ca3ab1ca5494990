/*
 * Pager adapter over a fixed list of views inflated in advance. instantiateItem adds a page's view
 * to the pager and returns that same view as its key, isViewFromObject matches by identity, and
 * destroyItem removes the view again. No pager state is saved or restored.
 */
package com.dravilor.android.splash;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 自定义 PagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {

    private boolean firstRun = true;
    private final List<View> pages;
    private final Context context;

    /**
     * 构造函数
     *
     * @param pages   View 数组，即引导页 views
     * @param context Context
     */
    public ViewPagerAdapter(List<View> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    /**
     * Called by GuideActivity.initData with its first-launch flag.
     */
    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager.
        return pages != null ? pages.size() : 0;
    }

    /**
     * The view is inserted at index 0 of the pager's children.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /*******************************************************************
     * 以下未实现
     ********************************************************************/
    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null tells the pager there is no adapter state to keep.
        return null;
    }

}
