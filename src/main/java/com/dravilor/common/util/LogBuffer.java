/*
 * Keeps static timing state and a list of named entries with start and end times. The public log
 * methods have empty bodies, so calling them records and prints nothing.
 */
package com.dravilor.common.util;

import android.util.Log;

import java.util.ArrayList;

/**
 * 仅用于调试的日志缓冲工具类，日志方法当前为空实现
 */
public class LogBuffer {
    private static final String TAG = "c";
    public static boolean enabled = false;
    private static final boolean DEBUG = false;
    private static long startTime = 0;
    private static long lastTime = 0;
    private static String fileName;
    private static String prefix = "";
    private static ArrayList<LogEntry> entries = new ArrayList<LogEntry>();
    public static void log(String s){
        logMessage(s, false);
    }
    public static void logMessage(String s, boolean anchor){
        logWithFlags(s, anchor, false);
    }
    public static void logWithFlags(String s, boolean anchor, boolean reset){
    }

    private static void dumpEntries(){
        // Builds one string: the prefix, then one line per entry with its name and start and end
        // times, then an end marker. The string is logged at info level under TAG.
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        for (LogEntry entry: entries) {
            builder.append("[").append(entry.name).append("] (").append(entry.startTime)
                    .append("\uff0c").append(entry.endTime).append(")").append(" --> \n");

        }
        builder.append("[[ End ]]");

        Log.i(TAG, builder.toString());
    }

    public static void logWithFlag(String s, boolean atuoFlush) {
    }
    public static class LogEntry{
        String name = "";
        long startTime = 0;
        long endTime = 0;
        boolean finished = false;

    }
}
