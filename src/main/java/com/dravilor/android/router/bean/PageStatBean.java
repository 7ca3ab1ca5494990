/*
 * Per-page statistics state: an entry point ("enter"), an opening source, a page id and a list of
 * extra strings. An instance is held as the pageStat field of BFragmentActivity. The static helper
 * resolves a Context to that activity and writes enter and extras into its pageStat, so callers
 * can tag the current page without holding the activity.
 */
package com.dravilor.android.router.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计页面的enter和extras
 */
public class PageStatBean {
    protected String enter = null;
    protected String openfrom = null;
    protected String pageId = null;
    protected List<String> extras;

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public List<String> getExtras() {
        return extras;
    }

    public void setExtras(String...strings) {
        // A null array leaves the existing extras unchanged. A non-null array always replaces the
        // list, skipping null and empty entries: ("a", "", null) gives [a], and no arguments give
        // an empty list.
        if(strings != null) {
            extras = new ArrayList<>();
            for (String str : strings) {
                if(!TextUtils.isEmpty(str)) {
                    extras.add(str);
                }
            }
        }
    }

    /**
     * This overload stores the given list as is, without filtering; null is kept as null.
     */
    public void setExtras(List<String> extras) {
        this.extras = extras;
    }

    public String getPageId() {
        return pageId;
    }

    public String getOpenfrom() {
        return openfrom;
    }

    public void setOpenfrom(String openfrom) {
        this.openfrom = openfrom;
    }


    public void setPageId(String page) {
        this.pageId = page;
    }

    /**
     * Only enter and extras are cleared; openfrom and pageId keep their values.
     */
    public void cleaeData() {
        enter = null;
        extras = null;
    }

    /**
     * 为页面设置 enter 和 extras
     * @param context
     * @param enter
     * @param extras
     */
    public static void setEnterAndExtras(Context context,String enter,String ... extras){
        // The tag is written only when the context resolves to a BFragmentActivity; any other
        // context makes this call do nothing.
        Activity activity = AppUtils.getActivity(context);
        if(activity instanceof BFragmentActivity){
            BFragmentActivity fragmentActivity = (BFragmentActivity)activity;
            fragmentActivity.pageStat.setEnter(enter);
            fragmentActivity.pageStat.setExtras(extras);
        }
    }
}
