package com.dravilor.common.callback;

import android.app.Activity;
import android.content.Context;

/**
 * The application's settings: the Application implements it, hands itself to the API client and to
 * {@link com.dravilor.common.base.GlobalHolder}, and the screens reach the login, logout, update and
 * push handling through it.
 */
public interface CallbackContext extends ContextCallback {

    /** 保存登录账号信息 */
    void onLoginSuccess(Activity activity, Object user);

    void onLogout(Activity activity);

    /** 判断版本是否更新 */
    void checkUpdate(Context context, boolean isForce);

    /** Opens the page a push json names. */
    void handlePush(String json);

    /** Opens the page of a push json handed to the main screen. */
    void handlePushJson(String json);

    /** Keeps a push json until the main screen can open it. */
    void setPushJson(String json);

    /** Handles the payload of a pass-through push message. */
    void handlePushMessage(String payload);

    /** Saves the logged-in user, the same as {@link #onLoginSuccess}. */
    default void saveUserInfo(Activity activity, Object user) {
        onLoginSuccess(activity, user);
    }

    default void saveUser(Activity activity, Object user) {
        onLoginSuccess(activity, user);
    }
}
