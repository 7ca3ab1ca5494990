/*
 * Thin wrappers passing tag and message straight to Android's info and error log levels.
 */
package com.dravilor.android.neteaseim.common.util.log;

import android.util.Log;

public class LogUtil {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
