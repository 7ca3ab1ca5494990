/*
 * Login outcome: an error code on failure, the LoginInfo on success.
 */
package com.dravilor.android.neteaseim.settings;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 云信登录结果
 */
public interface LoginErrorCallback {
    void onLoginFailed(int errorCode);

    void onLoginSuccess(LoginInfo info);
}
