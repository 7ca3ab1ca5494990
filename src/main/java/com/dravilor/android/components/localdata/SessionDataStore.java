/*
 * Wraps the app's private SharedPreferences files, reached through CC.getApplication(), with typed
 * get and put helpers. Every call resolves its file through getPreferences, so a null or empty
 * fileName means the current defaultFile. The overloads without fileName pass null and therefore
 * use the default too. putValue writes one key and applies it asynchronously. putValueToEditor
 * only stages a change, so callers can batch several and write once.
 */
package com.dravilor.android.components.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;

import java.util.Set;

class SessionDataStore {
    /**
     * Replaced by LocalDataComponent's setDefaultFile and read anew on every lookup, so a change
     * redirects all later default-file reads and writes.
     */
    static String defaultFile = "SessionData";

    static SharedPreferences getPreferences(String fileName) {
        fileName = TextUtils.isEmpty(fileName) ? defaultFile : fileName;
        return CC.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putValue(String key, Object value) {
        putValue(key, value, null);
    }

    public static void putValue(String key, Object value, String fileName) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        putValueToEditor(editor, key, value);
        editor.apply();
    }

    public static void putValueToEditor(SharedPreferences.Editor editor, String key, Object value) {
        // A null value deletes the key instead of storing anything; the null-key check runs only
        // after this.
        if (value == null) {
            editor.remove(key);
            return;
        }
        if (key == null) {
            return;
        }

        // Only String, Integer, Long, Float, Boolean and Set values are stored. Other types, such
        // as a Double 1.5, are skipped without notice. Set values are passed as string sets, with
        // any exception caught and printed.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            try {
                editor.putStringSet(key, (Set<String>) value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getString(String key, String defValue) {
        return getString(key, defValue, null);
    }

    public static String getString(String key, String defValue, String fileName) {
        return getPreferences(fileName).getString(key, defValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return getStringSet(key, defValue, null);
    }

    public static Set<String> getStringSet(String key, Set<String> defValue, String fileName) {
        // Getters return defValue when the key is absent; a key stored under a different type
        // makes SharedPreferences throw ClassCastException.
        return getPreferences(fileName).getStringSet(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getFloat(key, defValue, null);
    }

    public static float getFloat(String key, float defValue, String fileName) {
        return getPreferences(fileName).getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt(key, defValue, null);
    }

    public static int getInt(String key, int defValue, String fileName) {
        return getPreferences(fileName).getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getLong(key, defValue, null);
    }

    public static long getLong(String key, long defValue, String fileName) {
        return getPreferences(fileName).getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue, null);
    }

    public static boolean getBoolean(String key, boolean defValue, String fileName) {
        return getPreferences(fileName).getBoolean(key, defValue);
    }
}
