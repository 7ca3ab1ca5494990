// Stand-in for the LinkedME deep-link SDK (its main class, called under its shipped short names):
// no link server, so no link is ever opened and the settings of its handling are taken and left.
package com.microquation.linkedme.android;

import android.content.Context;

public class a_2 {
    private static a_2 instance;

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
        return this;
    }

    /** Whether a received link opens the handling activity right away. */
    public void a(boolean immediate) {
    }

    /** Class name of the activity that handles links. */
    public void a(String activityName) {
    }

    /** Clears the handled link's session. */
    public void e() {
    }
}
