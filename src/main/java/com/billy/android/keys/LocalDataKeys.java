/*
 * String constants whose values equal their field names. The value of value also appears in
 * EnvironmentKeys and TitleKeys, so the strings alone do not show which interface a use came from.
 */
package com.billy.android.keys;

public interface LocalDataKeys {
    String localData = "localData";
    String put = "put";
    String getString = "getString";
    String getStringSet = "getStringSet";
    String getInt = "getInt";
    String getLong = "getLong";
    String getFloat = "getFloat";
    String getBoolean = "getBoolean";
    String getMap = "getMap";
    String setDefaultFile = "setDefaultFile";

    String key = "key";
    String value = "value";
    String map = "map";
    String commitMode = "commitMode";
    String fileName = "fileName";
}
