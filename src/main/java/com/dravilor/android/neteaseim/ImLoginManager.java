/*
 * Wraps the NetEase IM AuthService. login checks its inputs and lowercases the account. On success
 * it records the account in IMAccount, ImAccountStore and NimManager before calling back.
 * loginStoredAccount sends the stored credentials through the same path, and logout undoes each of
 * those steps. Every failure reaches onLoginFailed.
 */
package com.dravilor.android.neteaseim;

import android.text.TextUtils;

import com.dravilor.android.neteaseim.settings.IMAccount;
import com.dravilor.android.neteaseim.settings.ImAccountStore;
import com.dravilor.android.neteaseim.settings.LoginErrorCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 云信登录与登出
 */
public class ImLoginManager {
    /** 没有保存的账号时的错误码 */
    public static final int CODE_NO_ACCOUNT = -1;

    /**
     * 用账号和token登录云信，成功后保存账号以便下次自动登录
     */
    public static void login(final String account, final String token, final LoginErrorCallback callback) {
        // A missing account or token fails immediately with CODE_NO_ACCOUNT and sends no request.
        // loginStoredAccount gets this result when nothing has been stored.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onLoginFailed(CODE_NO_ACCOUNT);
            }
            return;
        }
        // Lowercasing uses the device's default locale.
        final String imAccount = account.toLowerCase();
        NIMClient.getService(AuthService.class).login(new LoginInfo(imAccount, token))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        // The account stored is the one returned in LoginInfo, paired with the
                        // token used for this login.
                        IMAccount.setAccount(info.getAccount());
                        ImAccountStore.saveAccount(info.getAccount(), token);
                        NimManager.setAccount(info.getAccount());
                        if (callback != null) {
                            callback.onLoginSuccess(info);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            // The SDK's failure code is passed on unchanged.
                            callback.onLoginFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            // Exceptions reuse CODE_NO_ACCOUNT, so the caller cannot tell them
                            // apart from missing credentials by code alone.
                            callback.onLoginFailed(CODE_NO_ACCOUNT);
                        }
                    }
                });
    }

    /**
     * 用本地保存的账号重新登录
     */
    public static void loginStoredAccount(LoginErrorCallback callback) {
        login(ImAccountStore.getAccount(), ImAccountStore.getToken(), callback);
    }

    public static void logout() {
        // Local account state is cleared right after the logout request, without waiting for any
        // result.
        NIMClient.getService(AuthService.class).logout();
        ImAccountStore.clearAccount();
        IMAccount.setAccount(null);
        NimManager.setAccount(null);
    }
}
