package com.dravilor.android.basic.umeng;

/**
 * Login and logout callbacks; only logout has a failure callback, which receives the user name.
 */
public interface ShareSession {

    public void onLogin();

    public void onLoginSuccess(String userName);

    public void onLogout();

    public void onLogoutFailure(String userName);
}
