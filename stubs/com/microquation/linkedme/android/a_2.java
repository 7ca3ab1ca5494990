// Stand-in for the LinkedME deep-link SDK (its main class, called under its shipped short names):
// no link server; keeps the settings and, when a link is opened, starts the app's handling activity
// with the link's properties as the SDK does.
package com.microquation.linkedme.android;

import android.content.Context;
import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;

public class a_2 {
    private static a_2 instance;
    private boolean debug;
    private boolean immediate = true;
    private String handleActivity;

    private a_2(Context context) {
    }

    /** getInstance(context): creates the instance on first call. */
    public static synchronized a_2 b(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    /** getInstance(): null before b(context). */
    public static a_2 c() {
        return instance;
    }

    /** Test mode. */
    public a_2 h() {
        debug = true;
        return this;
    }

    /** Whether a received link opens the handling activity right away. */
    public void a(boolean immediate) {
        this.immediate = immediate;
    }

    /** Class name of the activity that handles links. */
    public void a(String activityName) {
        this.handleActivity = activityName;
    }

    /** Clears the handled link's session. */
    public void e() {
    }

    /**
     * Delivers a link opened in the given app context: starts the handling activity with the
     * properties under "lmLinkProperties". Returns false while jumping is off or no activity is set.
     */
    public boolean openLink(Context context, LinkProperties properties) {
        if (!immediate || handleActivity == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, handleActivity);
        intent.putExtra("lmLinkProperties", properties);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
