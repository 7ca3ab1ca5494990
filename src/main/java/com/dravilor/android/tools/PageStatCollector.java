/*
 * Builds one statistics string from every activity in ActivityStack that is not finishing. Each
 * activity gives its page name, open-from tag, entry tag and extras joined by "-", and the
 * activities are joined by "_". Weex pages use their alias, URL pages and BFragmentActivity pages
 * use their pageStat page ID, and fixed fallback names are used when none is set.
 */
package com.dravilor.android.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.dravilor.android.component.weex.WeexActivity;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.base.BaseUrlActivity;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.ActivityStack;

import java.util.LinkedList;
import java.util.List;

public class PageStatCollector {

    public static final String DEFAULT_PAGE_NAME = "UNNAMED";
    public static final String WEEX_PAGE_NAME = "UNNAMEDWEEX";
    public static final String H5_PAGE_NAME = "UNNAMEDH5";

    /**
     * Created eagerly and returned by getInstance.
     */
    public static PageStatCollector INSTANCE = new PageStatCollector();

    public static PageStatCollector getInstance() {
        return INSTANCE;
    }

    public String getStatData() {
        // Activities are visited in the order ActivityStack's list holds them.
        LinkedList<Activity> activities = ActivityStack.getInstance().getActivities();
        String result = null;
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.isFinishing()) continue;
                String item = "";
                String pageName = getPageName(activity);
                String openFromTag = getOpenFrom(activity);
                String entryTag = getEnter(activity);
                String extraTag = getExtras(activity);
                // Empty fields are left out with their separator. For example, page "home",
                // open-from "push", no entry tag and extras ["a","b"] give "home-push-a-b".
                if (!TextUtils.isEmpty(pageName)) {
                    item += pageName;
                }
                if (!TextUtils.isEmpty(openFromTag)) {
                    item += FIELD_SEPARATOR + openFromTag;
                }
                if (!TextUtils.isEmpty(entryTag)) {
                    item += FIELD_SEPARATOR + entryTag;
                }
                if (!TextUtils.isEmpty(extraTag)) {
                    item += FIELD_SEPARATOR + extraTag;
                }

                // A second activity "detail" with no tags turns the result into
                // "home-push-a-b_detail". With no live activities the result stays null.
                if (TextUtils.isEmpty(result)) {
                    result = item;
                } else {
                    result += GROUP_SEPARATOR + item;
                }

            }
        }
        // The result is logged at error level on every call.
        Logger.error("statdata " + result);
        return result;
    }

    public static final String FIELD_SEPARATOR = "-";
    public static final String GROUP_SEPARATOR = "_";

    private String getPageName(Activity activity) {

        // A Weex page uses its alias, or the Weex fallback name when the alias is empty.
        if (activity instanceof WeexActivity) {
            WeexActivity a = (WeexActivity) activity;
            if (!TextUtils.isEmpty(a.alias)) {
                return a.alias;
            }
            return WEEX_PAGE_NAME;
        }
        // BaseUrlActivity is checked before BFragmentActivity, so URL pages get the H5 fallback
        // instead of the default name.
        if (activity instanceof BaseUrlActivity) {
            BFragmentActivity a = (BFragmentActivity) activity;
            if (TextUtils.isEmpty(a.pageStat.getPageId()))
                return H5_PAGE_NAME;
            else
                return a.pageStat.getPageId();
        } else if (activity instanceof BFragmentActivity) {
            BFragmentActivity a = (BFragmentActivity) activity;
            if (TextUtils.isEmpty(a.pageStat.getPageId()))
                return DEFAULT_PAGE_NAME;
            else
                return a.pageStat.getPageId();
        }
        return DEFAULT_PAGE_NAME;
    }

    private String getEnter(Activity activity) {
        if (activity instanceof BFragmentActivity) {
            BFragmentActivity a = (BFragmentActivity) activity;
            // Any activity that is not a BFragmentActivity yields null, so it adds no entry tag.
            return a.pageStat.getEnter();
        }
        return null;
    }

    private String getOpenFrom(Activity activity) {
        if (activity instanceof BFragmentActivity) {
            BFragmentActivity a = (BFragmentActivity) activity;
            return a.pageStat.getOpenfrom();
        }
        return null;
    }

    private String getExtras(Activity activity) {
        String result = null;
        if (activity instanceof BFragmentActivity) {
            BFragmentActivity a = (BFragmentActivity) activity;
            List<String> extras = a.pageStat.getExtras();
            if (extras != null) {
                for (String item : extras) {
                    // Null extras are skipped. The others are joined with the field separator.
                    if (item == null) continue;
                    if (TextUtils.isEmpty(result)) {
                        result = item;
                    } else {
                        result += FIELD_SEPARATOR + item;
                    }
                }
            }
        }
        return result;
    }
}
