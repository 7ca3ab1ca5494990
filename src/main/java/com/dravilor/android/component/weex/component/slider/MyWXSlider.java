/*
 * Weex container that shows its children as the pages of a ViewPager. Each added child with an
 * existing host view is appended to a list, and notifyDataSetChanged makes the pager recount. An
 * anonymous PagerAdapter over that list attaches and detaches the page views as the pager needs
 * them.
 */
package com.dravilor.android.component.weex.component.slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The "slider" component: its children are the pages of a ViewPager.
 */
public class MyWXSlider extends WXVContainer<ViewPager> {
    /**
     * Shared by the adapter and addChild; the order in which children are added is the page order.
     */
    private final List<View> pages = new ArrayList<>();
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identities is
            // enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view stays in the list after removal, so instantiateItem can attach it
            // again later.
            container.removeView((View) object);
        }
    };

    public MyWXSlider(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected ViewPager initComponentHostView(Context context) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(adapter);
        return pager;
    }

    @Override
    public void addChild(WXComponent child) {
        // Only a child whose host view already exists becomes a page; a child without one is
        // passed over.
        if (child.getHostView() != null) {
            pages.add(child.getHostView());
            adapter.notifyDataSetChanged();
        }
    }
}
