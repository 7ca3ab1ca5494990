/*
 * Holds the app-icon unread count in memory, clamping negatives to zero.
 */
package com.dravilor.android.neteaseim.common.badge;

/**
 * 应用图标上的未读角标数
 */
public class UnreadBadgeManager {
    private static int unreadCount;

    public static void updateUnreadCount(int count) {
        unreadCount = Math.max(0, count);
    }

}
