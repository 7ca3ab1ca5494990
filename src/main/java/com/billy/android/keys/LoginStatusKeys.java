/*
 * Inherits every LoginKeys constant; isLogin and isLoginFlag hold the same string.
 */
package com.billy.android.keys;

public interface LoginStatusKeys extends LoginKeys {
    String isLogin = "isLogin";
    String refreshUserInfo = "refreshUserInfo";

    String isLoginFlag = "isLogin";
}
