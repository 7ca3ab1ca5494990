/*
 * String constants, each equal to its field name, in three groups separated by blank lines.
 */
package com.billy.android.keys;

public interface LoginKeys {
    String login = "login";
    String gotoLogin = "gotoLogin";
    String clearUserInfo = "clearUserInfo";
    String tokenExpired = "tokenExpired";
    String getUserInfo = "getUserInfo";
    String getUserId = "getUserId";
    String addLoginObserver = "addLoginObserver";
    String delLoginObserver = "delLoginObserver";
    String loginRequired = "loginRequired";

    String requestCode = "requestCode";
    String requestLobType = "requestLobType";
    String tag = "tag";
    String showSetNick = "showSetNick";
    String userBean = "userBean";
    String userId = "userId";

    /**
     * These two values are identical to the same-named constants in ObserverKeys, so a field from
     * either interface yields the same string.
     */
    String observerComponentName = "observerComponentName";
    String observerActionName = "observerActionName";
}
