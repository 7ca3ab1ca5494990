/*
 * Reads app settings through CC component calls and keeps most answers in static fields, so later
 * reads skip the call. Values come from two components: "localData" for the saved API host and
 * port, and "environment" for everything else. The typed config getters read keys from a
 * JSONObject that getCommonConfig fetches once, and the H5 getters do the same with
 * getH5UrlConfig. clearCache empties the first five cached fields so the next getter call asks the
 * component again.
 */
package com.dravilor.android.basic.global;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {

    public static final String TOKEN_KEY = "token";
    public static final String UID_KEY = "uid";

    /**
     * These are the param names saveCustomerApiHost writes under, and the two host getters pass
     * the same names as "key" to read the values back.
     */
    private static final String HOST_IP_KEY = "customer_api_host_ip";
    private static final String HOST_PORT_KEY = "customer_api_host_port";

    /**
     * These are lazily filled caches. A null or empty value means the next getter call queries the
     * component again.
     */
    private static volatile ENVIRONMENT environment;
    private static String deviceId;
    private static Boolean httpPrefixFlag;
    private static JSONObject commonConfig;
    private static JSONObject h5UrlConfig;

    /**
     * Returns the saved port, or 8080 when the component gives no value.
     */
    public static Integer getCustomerApiHostPort() {
        return CC.obtainBuilder("localData")
                .setActionName("getInt")
                .addParam("key", HOST_PORT_KEY)
                .build()
                .call()
                .getDataItem("value", 8080);
    }

    public static String getCustomerApiHostIp() {
        return CC.obtainBuilder("localData")
                .setActionName("getString")
                .addParam("key", HOST_IP_KEY)
                .build()
                .call()
                .getDataItem("value", "");
    }

    /**
     * A null answer is not kept, so each call repeats the query until a value arrives.
     */
    public static ENVIRONMENT getEnvironment() {
        if (environment == null) {
            environment = (ENVIRONMENT) CC.obtainBuilder("environment")
                    .setActionName("getCurrentEnvironment")
                    .build()
                    .call()
                    .getDataItem("environment");
        }
        return environment;
    }

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CC.obtainBuilder("environment")
                    .setActionName("getDeviceId")
                    .build()
                    .call()
                    .getDataItem("value", "");
        }
        return deviceId;
    }

    /**
     * Reads the "requestRrefix" config string once. "http" gives false, and any other string gives
     * true except in the CUSTOM environment. For example, "https" gives true under TESTING and
     * false under CUSTOM. A missing or non-string value leaves the flag null, so this returns
     * false and checks again on the next call.
     */
    public static boolean isHttpRequestPrefix() {
        if (httpPrefixFlag == null) {
            Object rawValue = getRawConfig("requestRrefix");
            if (rawValue != null && rawValue instanceof String) {
                httpPrefixFlag = TextUtils.equals(rawValue.toString(), "http") ? false : !isEnvironment(ENVIRONMENT.CUSTOM);
            }
        }
        if (httpPrefixFlag == null) {
            return false;
        }
        return httpPrefixFlag;
    }

    @Nullable
    public static Boolean getBooleanConfig(String key) {
        Object rawValue = getRawConfig(key);

        return (rawValue != null && rawValue instanceof Boolean) ? (Boolean) rawValue : null;
    }

    /**
     * Accepts an Integer or a non-empty numeric string: "12" gives 12, while "12a" gives null
     * because the parse failure is swallowed. Any other type, such as a Long or Double from the
     * JSON, gives null.
     */
    @Nullable
    public static Integer getIntegerConfig(String key) {
        Object rawValue = getRawConfig(key);

        if (rawValue == null) {
            return null;
        }
        if (rawValue instanceof Integer) {
            return (Integer) rawValue;
        } else if (rawValue instanceof String && !"".equals(rawValue)) {
            try {
                return Integer.valueOf((String) rawValue);
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Nullable
    public static String getStringConfig(String key) {
        return getStringConfigOrDefault(key, "");
    }

    /**
     * optString returns def when the key is missing and gives the text form of non-string values,
     * such as "5" for 5. def is also returned when no common config is loaded.
     */
    @Nullable
    public static String getStringConfigOrDefault(String key, String def) {
        JSONObject json = getCommonConfig();
        return json != null ? json.optString(key, def) : def;
    }

    /**
     * Never returns null: a missing config or key yields an empty list, and optString turns each
     * array element into a string.
     */
    public static List<String> getStringListConfig(String key) {
        List<String> strings = new ArrayList<>();
        JSONObject json = getCommonConfig();
        if (json != null) {
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                for (int i = 0, s = array.length(); i < s; i++) {
                    strings.add(array.optString(i));
                }
            }
        }
        return strings;
    }

    public static Object getRawConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        JSONObject json = getCommonConfig();
        return json != null ? json.opt(key) : null;
    }

    /**
     * A successful result flagged isCache is returned without being stored, so the next call
     * fetches again; only a non-cache result is kept. A failed call leaves the field null, and
     * this returns null.
     */
    public static JSONObject getCommonConfig() {
        if (commonConfig == null) {
            CCResult response = CC.obtainBuilder("environment")
                    .setActionName("getCommonConfig")
                    .build()
                    .call();

            if (response.isSuccess()) {
                if (response.getDataItem("isCache", false)) {
                    return response.getDataItem("value");
                }
                commonConfig = response.getDataItem("value");
            }
        }
        return commonConfig;
    }


    public static JSONObject getH5UrlConfig() {
        if (h5UrlConfig == null) {
            CCResult response = CC.obtainBuilder("environment")
                    .setActionName("getH5UrlConfig")
                    .build()
                    .call();

            if (response.isSuccess()) {
                if (response.getDataItem("isCache", false)) {
                    return response.getDataItem("value");
                }
                h5UrlConfig = response.getDataItem("value");
            }
        }
        return h5UrlConfig;
    }

    @NonNull
    public static String getH5UrlValue(String key) {
        return getH5UrlValueOrDefault(key, "");
    }

    /**
     * An empty key gives "" whatever def is. Otherwise a missing, empty or literal "null" value
     * falls back to def, and a null def becomes "", so the result is never null. Example: with the
     * key absent, def "x" gives "x".
     */
    @NonNull
    public static String getH5UrlValueOrDefault(String key, String def) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        JSONObject h5CdnConfig = getH5UrlConfig();
        String value = h5CdnConfig != null ? h5CdnConfig.optString(key) : null;
        value = (TextUtils.isEmpty(value) || "null".equals(value)) ? def : value;
        return value != null ? value : "";
    }

    /** Same as getH5UrlValueOrDefault. */
    @NonNull
    public static String getString(String key, String def) {
        return getH5UrlValueOrDefault(key, def);
    }

    /** Same as getH5UrlValueOrDefault. */
    @NonNull
    public static String getValue(String key, String def) {
        return getH5UrlValueOrDefault(key, def);
    }

    public static boolean isEnvironment(ENVIRONMENT environment) {
        return getEnvironment() == environment;
    }

    /**
     * Resets only the five fields declared above; debugFlag, appVersionName, appVersionCode and
     * appType keep their cached values.
     */
    public static void clearCache() {
        deviceId = null;
        environment = null;
        httpPrefixFlag = null;
        commonConfig = null;
        h5UrlConfig = null;
    }

    /**
     * Both values go as named params of one "put" call, under the keys the host getters read.
     */
    public static void saveCustomerApiHost(String host, int port) {
        CC.obtainBuilder("localData")
                .setActionName("put")
                .addParam(HOST_IP_KEY, host)
                .addParam(HOST_PORT_KEY, port)
                .build()
                .call();
    }

    public enum ENVIRONMENT {

        TESTING, PRODUCTION, DEV, CUSTOM;
    }

    private static Boolean debugFlag;
    private static String appVersionName;
    private static Integer appVersionCode;
    private static Integer appType;

    /**
     * A null answer gives false and is asked for again on the next call.
     */
    public static boolean isDebug() {
        if (debugFlag == null) {
            debugFlag = (Boolean) CC.obtainBuilder("environment")
                    .setActionName("isDebug")
                    .build().call().getDataItem("value");
        }
        return debugFlag != null ? debugFlag : false;
    }

    public static String getAppVersionName() {
        if (TextUtils.isEmpty(appVersionName)) {
            appVersionName = (String) CC.obtainBuilder("environment")
                    .setActionName("getAppVersionName")
                    .build().call().getDataItem("value");
        }
        return appVersionName;
    }

    /**
     * Builds major*10000 + minor*100 + patch from the version name, so "2.3.15" gives 20315 and
     * "2.3" gives 20300. An empty name returns 0 without caching. A non-numeric part throws, is
     * printed and leaves the cache null, so 0 is returned and parsing is retried on the next call.
     */
    public static int getAppVersionCode() {
        if (appVersionCode == null) {
            int code = 0;
            try {
                String versionName = getAppVersionName();
                if (TextUtils.isEmpty(versionName)) {
                    return 0;
                }
                String[] versions = versionName.split("\\.");
                if (versions.length > 0) {
                    code += Integer.valueOf(versions[0]) * 10000;
                }
                if (versions.length > 1) {
                    code += Integer.valueOf(versions[1]) * 100;
                }
                appVersionCode = versions.length > 2 ? code + Integer.valueOf(versions[2]) : code;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appVersionCode != null ? appVersionCode : 0;

    }

    /**
     * Can return null when the component gives no value, and that case is fetched again on the
     * next call.
     */
    public static Integer getAppType() {
        if (appType == null) {
            appType = (Integer) CC.obtainBuilder("environment")
                    .setActionName("getAppType")
                    .build().call().getDataItem("value");
        }
        return appType;
    }
}
