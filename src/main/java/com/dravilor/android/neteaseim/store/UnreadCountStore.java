/*
 * Stores comment and notice unread counts per user in a private SharedPreferences file, keyed by a
 * prefix plus the user id, for example comment_42 for user 42; getUserId supplies the current id
 * from UserSession.
 */
package com.dravilor.android.neteaseim.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.mobile.callback.UserSession;

/**
 * 评论消息、通知消息的未读数，按用户保存
 */
public class UnreadCountStore {
    private static final String PREFS = "nim_unread_count";

    private static SharedPreferences prefs() {
        return NimManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        return UserSession.getUid();
    }

    public static void setCommentUnreadCount(String userId, int count) {
        prefs().edit().putInt("comment_" + userId, count).apply();
    }

    public static int getCommentUnreadCount(String userId) {
        // Returns 0 for a user with no saved count; counts are stored as given, without clamping.
        return prefs().getInt("comment_" + userId, 0);
    }

    public static void setNoticeUnreadCount(String userId, int count) {
        prefs().edit().putInt("notice_" + userId, count).apply();
    }

    public static int getNoticeUnreadCount(String userId) {
        return prefs().getInt("notice_" + userId, 0);
    }
}
