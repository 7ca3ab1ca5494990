// Stand-in for the LinkedME deep-link SDK (its main class):
// no link server, so no link is ever opened and the settings of its handling are taken and left.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {
    private static LinkedME instance;

    private LinkedME(Context context) {
    }

    /** Creates the instance on first call. */
    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME(context);
        }
        return instance;
    }

    /** Null before getInstance(context). */
    public static LinkedME getInstance() {
        return instance;
    }

    /** Test mode. */
    public LinkedME setDebug() {
        return this;
    }

    /** Whether a received link opens the handling activity right away. */
    public void setImmediate(boolean immediate) {
    }

    /** Class name of the activity that handles links. */
    public void setHandleActivity(String activityName) {
    }

    /** Clears the handled link's session. */
    public void clearSessionParams() {
    }
}
