// Replacement for the CC component bus (billy.cc): helpers to open an activity with a call's parameters,
// read them back, convert JSON parameters, and tell the main process.
package com.billy.cc.core.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * createNavigateIntent copies each call parameter into one Bundle under EXTRA_KEY_CC_PARAMS,
 * storing it as a String, Parcelable or Serializable, else as its String.valueOf text, and
 * getNavigateParam reads that Bundle back from the activity's intent. convertToMap and
 * convertToJson walk nested maps, lists and JSON values recursively, turning JSONObject.NULL into
 * null and back. isMainProcess compares the process name of the current pid with the package name,
 * and answers true when no application is set or the pid is not listed.
 */
public class CCUtil {
    /** Intent extra holding the call's parameters as a Bundle. */
    public static final String EXTRA_KEY_CC_PARAMS = "cc_params";

    /** An intent for the activity, carrying the call's parameters; a new task unless started from an activity. */
    public static Intent createNavigateIntent(CC cc, Class<? extends Activity> activityClass) {
        Context context = cc.getContext();
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : cc.getParams().entrySet()) {
            putValue(bundle, entry.getKey(), entry.getValue());
        }
        intent.putExtra(EXTRA_KEY_CC_PARAMS, bundle);
        return intent;
    }

    public static void navigateTo(CC cc, Class<? extends Activity> activityClass) {
        cc.getContext().startActivity(createNavigateIntent(cc, activityClass));
    }

    /** A parameter the activity was opened with by navigateTo, or the default. */
    @SuppressWarnings("unchecked")
    public static <T> T getNavigateParam(Activity activity, String key, T defaultValue) {
        Intent intent = activity == null ? null : activity.getIntent();
        Bundle bundle = intent == null ? null : intent.getBundleExtra(EXTRA_KEY_CC_PARAMS);
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        try {
            Object value = bundle.get(key);
            return value == null ? defaultValue : (T) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    private static void putValue(Bundle bundle, String key, Object value) {
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putString(key, String.valueOf(value));
        }
    }

    public static boolean isMainProcess() {
        Application app = CC.getApplication();
        if (app == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return app.getPackageName().equals(info.processName);
                }
            }
        }
        // The process is not listed: there is only the one process.
        return true;
    }

    public static Map<String, Object> convertToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.opt(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            return convertToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    static Object convertToJson(Object value) {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    json.put(String.valueOf(entry.getKey()), convertToJson(entry.getValue()));
                } catch (Exception ignored) {
                }
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(convertToJson(item));
            }
            return array;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value == null ? JSONObject.NULL : value;
        }
        return String.valueOf(value);
    }
}
