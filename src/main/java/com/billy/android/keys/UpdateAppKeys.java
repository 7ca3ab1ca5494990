/*
 * Values use upper snake_case, except updateApp, whose value starts with a capital U.
 */
package com.billy.android.keys;

public interface UpdateAppKeys {
    String updateApp = "UpdateApp";
    String actionCheckUpdate = "ACTION_CHECK_UPDATE";

    String keyIsActive = "KEY_IS_ACTIVE";
    String keyReason = "KEY_REASON";
}
