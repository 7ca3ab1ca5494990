/*
 * String constants in two groups, each a compile-time constant that is inlined where it is used.
 * Changing a value therefore needs the callers recompiled.
 */
package com.billy.android.keys;

public interface EnvironmentKeys {

    String environment = "environment";
    String init = "init";
    String isDebug = "isDebug";
    String getH5UrlConfig = "getH5UrlConfig";
    String getCommonConfig = "getCommonConfig";
    String setCurrentEnvironment = "setCurrentEnvironment";
    String getCurrentEnvironment = "getCurrentEnvironment";
    String getAppVersionName = "getAppVersionName";
    String getAppType = "getAppType";
    String getDeviceId = "getDeviceId";
    String getUrlByKey = "getUrlByKey";

    /**
     * Holds the same string as environment above, so code that matches on the value cannot tell
     * the two apart.
     */
    String environmentKey = "environment";
    String buildType = "buildType";
    String appType = "appType";
    String value = "value";
    String isCache = "isCache";
    String pageKey = "pageKey";
    String url = "url";
}
