/*
 * Singleton that reports whether an activity with a given simple class name is in the list
 * ActivityStack keeps; it only reads that list.
 */
package com.dravilor.common.util;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;

/**
 * 查询 {@link ActivityStack} 维护的 activity 栈
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** 栈中是否有类名（simple name）为 activityName 的 activity */
    public boolean contains(Context context, String activityName) {
        LinkedList<Activity> activities = ActivityStack.getInstance().getActivities();
        if (activities == null || activityName == null) {
            return false;
        }
        for (Activity activity : activities) {
            // Matching uses getSimpleName, so "MainActivity" matches any class of that short name
            // whatever its package. A null list or a null name gives false.
            if (activityName.equals(activity.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }
}
