/*
 * Writes app log lines through Android's Log and drops any whose priority is below the shared,
 * mutable level. The overloads without a tag use the fixed TAG.
 */
package com.dravilor.common.base;

import android.util.Log;

/**
 * 应用日志：低于 {@link #level} 的日志不输出（调试包由环境组件把 level 设为 Log.DEBUG）
 */
public class Logger {

    private static final String TAG = "dravilor";

    /** 输出的最低级别，默认只输出错误 */
    public static int level = Log.ERROR;

    public static void verbose(String msg) {
        print(Log.VERBOSE, TAG, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void log(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void error(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        if (priority >= level) {
            // A null tag falls back to TAG. Appending "" turns a null msg into the text "null", so
            // println never receives null. With level at DEBUG, verbose calls are dropped.
            Log.println(priority, tag == null ? TAG : tag, msg + "");
        }
    }
}
