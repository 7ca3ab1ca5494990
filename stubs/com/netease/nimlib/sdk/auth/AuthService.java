// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;

/** Logs in any account that comes with a token (there is no IM server to ask). */
public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return AbortableFuture.of(InvocationFuture.<LoginInfo>failure(302));
        }
        NimStore.get().login(info.getAccount());
        return AbortableFuture.of(InvocationFuture.success(info));
    }

    public void logout() {
        NimStore.get().account = null;
    }
}
