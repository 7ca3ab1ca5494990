/*
 * String constants equal to their field names; autoPlay also appears, with the same value, in
 * VideoKeys.
 */
package com.billy.android.keys;

public interface SettingKeys {
    String setting = "setting";
    String getAppCacheSize = "getAppCacheSize";
    String clearAppCache = "clearAppCache";
    String getWifiAutoPlay = "getWifiAutoPlay";
    String setWifiAutoPlay = "setWifiAutoPlay";
    String checkUpdate = "checkUpdate";
    String logOut = "logOut";

    String size = "size";
    String autoPlay = "autoPlay";
}
