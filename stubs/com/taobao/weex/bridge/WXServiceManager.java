// Stand-in for the Weex SDK: keeps registered JS service scripts by name.
package com.taobao.weex.bridge;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only stores scripts by name; Weex also hands them to its JS runtime.
 */
public class WXServiceManager {
    private static final Map<String, String> services = new ConcurrentHashMap<>();

    public static boolean registerService(String name, String serviceScript, Map<String, Object> options) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(serviceScript)) {
            return false;
        }
        services.put(name, serviceScript);
        return true;
    }

    public static String getService(String name) {
        return name == null ? null : services.get(name);
    }
}
