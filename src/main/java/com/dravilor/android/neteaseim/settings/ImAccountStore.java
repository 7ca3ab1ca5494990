/*
 * Reads and writes the account id and token, a notification switch and per-session notice uuids in
 * one private SharedPreferences file, looked up through NimManager's context on every call.
 */
package com.dravilor.android.neteaseim.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravilor.android.neteaseim.NimManager;

/**
 * 云信账号、通知开关与群公告的本地存储
 */
public class ImAccountStore {
    private static final String PREFS = "nim_account";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NOTIFICATION = "notification_enabled";
    private static final String KEY_NOTICE_UUID = "notice_uuid_";

    private static SharedPreferences prefs() {
        return NimManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveAccount(String account, String token) {
        // Both values go in one edit; apply writes to disk asynchronously, while reads in this
        // process see the change at once.
        prefs().edit().putString(KEY_ACCOUNT, account).putString(KEY_TOKEN, token).apply();
    }

    public static String getAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public static void clearAccount() {
        prefs().edit().remove(KEY_ACCOUNT).remove(KEY_TOKEN).apply();
    }

    public static boolean isNotificationEnabled() {
        // Defaults to enabled until the switch is first saved.
        return prefs().getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setNotificationEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_NOTIFICATION, enabled).apply();
    }

    /**
     * 群里最新一条未读公告消息的uuid，null 表示已读
     */
    public static void setNoticeUuid(String sessionId, String uuid) {
        // Each session gets its own key, so session 123 uses notice_uuid_123; passing null removes
        // the key, and getNoticeUuid then returns null again.
        if (uuid == null) {
            prefs().edit().remove(KEY_NOTICE_UUID + sessionId).apply();
        } else {
            prefs().edit().putString(KEY_NOTICE_UUID + sessionId, uuid).apply();
        }
    }

    public static String getNoticeUuid(String sessionId) {
        return prefs().getString(KEY_NOTICE_UUID + sessionId, null);
    }
}
