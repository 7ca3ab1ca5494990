/*
 * Holds fixed string key names for user profile fields; the class has no behavior of its own.
 */
package com.dravilor.android.basic.umeng;

public class UserInfoKeys {

    public static final String UID_KEY = "uid";
    public static final String NAME_KEY = "name";
    public static final String GENDER_KEY = "gender";
    public static final String ICON_URL_KEY = "iconurl";
    public static final String UNION_ID_KEY = "unionid";
    public static final String OPEN_ID_KEY = "openid";

}
