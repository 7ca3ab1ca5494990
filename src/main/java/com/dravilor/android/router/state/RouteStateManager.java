package com.dravilor.android.router.state;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide navigation state: the main screen's current tab, where the user entered login from,
 * the screens of the login flow, and the last video play record of each project.
 */
public class RouteStateManager {
    private static final String PLAY_RECORD_FILE = "play_record";
    private static final RouteStateManager INSTANCE = new RouteStateManager();

    /** Where the current login was started from, e.g. "2_3" for the bbs tab. */
    public String entrance;
    private int currentTab;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static RouteStateManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Stores the play record (type, user, start, end, furthest progress) under the project id; a
     * later record of the same project replaces it.
     */
    public void savePlayRecord(Context context, String type, String uid, String startTime,
                               String endTime, String maxTime, String projectId) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            record.put("uid", uid);
            record.put("startTime", startTime);
            record.put("endTime", endTime);
            record.put("maxTime", maxTime);
        } catch (JSONException e) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PLAY_RECORD_FILE, Context.MODE_PRIVATE);
        sp.edit().putString(projectId, record.toString()).apply();
    }
}
