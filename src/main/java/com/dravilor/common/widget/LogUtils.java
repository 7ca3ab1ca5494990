/*
 * Logs a message at error level under one fixed tag; a null message prints as null.
 */
package com.dravilor.common.widget;

import android.util.Log;

public class LogUtils {
    public static void logError(String msg) {
        Log.e("dravilor/widget", msg + "");
    }
}
