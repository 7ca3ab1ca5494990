/*
 * Keeps an ordered list of live activities, oldest first and newest last, filled by the lifecycle
 * callbacks this singleton receives once it is registered with the Application. Created activities
 * are appended and destroyed ones removed, so the list follows the back stack. The static helpers
 * read the newest entries or ask activities to finish. Start and stop callbacks keep a count that
 * drives the foreground flag. The list field becomes null when the last activity is removed and is
 * rebuilt by the next push, so every reader checks it for null first.
 */
package com.dravilor.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 维护栈中的activity
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {


    /**
     * Index 0 is the oldest activity and the last index the newest; it is null whenever no
     * activity is alive, and getActivities returns that value as is.
     */
    private LinkedList<Activity> activities = new LinkedList<>();

    private boolean resumed;
    /**
     * Counts activities between onActivityStarted and onActivityStopped; reaching zero clears the
     * foreground flag.
     */
    private int startedCount = 0;

    // 单例
    private ActivityStack() {
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot create two.
     */
    public synchronized static ActivityStack getInstance() {
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }

    private static ActivityStack instance;

    public LinkedList<Activity> getActivities() {
        return activities;
    }

    // ===================生命周期================

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            resumed = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Any resume marks the app foreground; only the start count dropping to zero clears it, so
        // a pause alone leaves it true.
        resumed = true;
    }

    private void push(Activity activity) {
        if (activities == null)
            activities = new LinkedList();
        activities.add(activity);
    }

    private void remove(Activity activity) {
        if (activities.contains(activity))
            activities.remove(activity);
        // Emptying the list sets it to null, which every static helper checks for before reading.
        if (activities.size() == 0) {
            activities = null;
        }
    }

    public static boolean isAppForeground() {
        return getInstance().resumed;
    }

    /**
     * 关闭指定栈层以上的activity
     *
     * @param index 在栈中的index位置(不是移除的个数)
     */
    public static void finishAbove(int index) {
        // Walks down from the newest entry and finishes each one whose index is greater than the
        // given one; index 0 is never finished. With five activities and index 2, entries 4 and 3
        // are finished. finish does not remove entries at once, since removal happens in
        // onActivityDestroyed, so the indexes stay fixed during the loop.
        if (getInstance().activities == null) return;
        for (int i = getInstance().activities.size() - 1; i > 0; i--) {
            Activity ac = getInstance().activities.get(i);
            if (index >= i) { //注意index是从0算起
                break;
            }
            ac.finish();
        }
    }

    /**
     * 关闭上面指定个数的activity
     *
     * @param num 移除的个数
     */
    public static void finishTop(int num) {
        if (num <= 0 || getInstance().activities == null) return;
        for (int i = 0; i < num; i++) { // 移除i+1个栈的top
            // Counts down from the newest entry and skips the bottom entry at index 0, so with
            // three activities and num 5 only indexes 2 and 1 are finished.
            int index = getInstance().activities.size() - 1 - i;
            if (index <= 0) continue;
            Activity top = getInstance().activities.get(index);
            if (top != null) top.finish();
        }
    }

    public static void finishAll() {
        if (getInstance().activities == null) return;
        // Unlike the other finish helpers, this one includes the bottom entry at index 0.
        for (int i = getInstance().activities.size() - 1; i >= 0; i--) {
            Activity ac = getInstance().activities.get(i);
            if (ac != null)
                ac.finish();
        }
    }

    public static Activity getTopActivity(){
        ActivityStack stack = getInstance();
        if (stack.activities == null) return null;
        int size = stack.activities.size();
        return size == 0? null : stack.activities.get(size - 1);
    }

    public static Activity currentActivity(){
        return getTopActivity();
    }

    public static Activity getPreviousActivity(){
        ActivityStack stack = getInstance();
        if (stack.activities == null) return null;
        int size = stack.activities.size();
        // Second newest entry, or null when fewer than two activities exist.
        return size < 2 ? null : stack.activities.get(size - 2);
    }

    public static List<Activity> getActivitiesByName(String name){
        ActivityStack stack = getInstance();
        List<Activity> rets = new ArrayList<>();
        if(stack.activities != null && stack.activities.size() > 0){
            for (Activity activity: stack.activities) {
                // Matches the simple class name ignoring case; the result is empty, never null,
                // when nothing matches.
                if(activity.getClass().getSimpleName().equalsIgnoreCase(name)){
                    rets.add(activity);
                }
            }
        }
        return rets;
    }

    public String toString() {
        List activityList = new ArrayList();

        if (activities != null) {
            for (int i=0; i<activities.size(); i++){
                // Lists local class names in stack order; an empty stack prints as [].
                activityList.add(activities.get(i).getLocalClassName());
            }
        }

        return activityList.toString();
    }
}
