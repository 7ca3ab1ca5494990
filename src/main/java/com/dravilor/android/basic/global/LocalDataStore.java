/*
 * Wraps key-value storage reached through the "localData" CC component. Writes pass each key as a
 * param name along with a "fileName" param. Reads pass the file, the key and the default (as
 * "value") to a per-type action and take back the "value" item. Overloads without a file name pass
 * null for it.
 */
package com.dravilor.android.basic.global;

import com.billy.cc.core.component.CC;

import java.util.Map;
import java.util.Set;

public class LocalDataStore {

    /**
     * Returns whether the component call succeeded.
     */
    public static boolean setDefaultFile(String fileName) {
        return CC.obtainBuilder("localData").setActionName("setDefaultFile")
                .addParam("fileName", fileName)
                .build()
                .call()
                .isSuccess();
    }

    /**
     * Each map entry becomes its own param, so every key is stored under its own name in the given
     * file.
     */
    public static void putAll(Map<String, Object> data, String fileName) {
        CC.obtainBuilder("localData").setActionName("put")
                .addParams(data)
                .addParam("fileName", fileName)
                .build()
                .call();
    }

    public static void put(String key, Object value) {
        put(key, value, null);
    }

    public static void put(String key, Object value, String fileName) {
        // A null key returns without making any call.
        if (key == null) {
            return;
        }
        CC.obtainBuilder("localData").setActionName("put")
                .addParam(key, value)
                .addParam("fileName", fileName)
                .build()
                .call();
    }

    /**
     * The default is sent along with the request, and it is also returned here when the result has
     * no "value" item. Primitive callers rely on T being the boxed type of their default, for
     * example Integer for getInt.
     */
    private static <T> T getValue(String key, T defValue, String fileName, String actionName) {
        return CC.obtainBuilder("localData").setActionName(actionName)
                .addParam("fileName", fileName)
                .addParam("key", key)
                .addParam("value", defValue)
                .build()
                .call()
                .getDataItem("value", defValue);
    }

    public static String getString(String key, String defValue) {
        return getString(key, defValue, null);
    }

    public static String getString(String key, String defValue, String fileName) {
        return getValue(key, defValue, fileName, "getString");
    }

    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return getStringSet(key, defValue, null);
    }

    public static Set<String> getStringSet(String key, Set<String> defValue, String fileName) {
        return getValue(key, defValue, fileName, "getStringSet");
    }

    public static float getFloat(String key, float defValue) {
        return getFloat(key, defValue, null);
    }

    public static float getFloat(String key, float defValue, String fileName) {
        return getValue(key, defValue, fileName, "getFloat");
    }

    public static int getInt(String key, int defValue) {
        return getInt(key, defValue, null);
    }

    public static int getInt(String key, int defValue, String fileName) {
        return getValue(key, defValue, fileName, "getInt");
    }

    public static long getLong(String key, long defValue) {
        return getLong(key, defValue, null);
    }

    public static long getLong(String key, long defValue, String fileName) {
        return getValue(key, defValue, fileName, "getLong");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue, null);
    }

    public static boolean getBoolean(String key, boolean defValue, String fileName) {
        return getValue(key, defValue, fileName, "getBoolean");
    }
}
