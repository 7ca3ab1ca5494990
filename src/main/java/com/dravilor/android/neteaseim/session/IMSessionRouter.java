/*
 * Entry points for opening chats: openSession and startSingleChat both delegate to openP2PChat,
 * team chats go through openTeamSession, and each ends in SessionHelper.
 */
package com.dravilor.android.neteaseim.session;

import android.content.Context;
import android.text.TextUtils;

import com.dravilor.android.neteaseim.settings.SessionHelper;

/**
 * 打开单聊或群聊界面
 */
public class IMSessionRouter {
    public static void openSession(Context context, String account) {
        openP2PChat(context, account);
    }

    public static void startSingleChat(Context context, String account) {
        openP2PChat(context, account);
    }

    public static void openP2PChat(Context context, String account) {
        // A null context or empty id returns silently without opening anything.
        if (context == null || TextUtils.isEmpty(account)) {
            return;
        }
        // The account is lowercased with the default locale, so Alice01 opens the chat for
        // alice01.
        SessionHelper.startP2PSession(context, account.toLowerCase());
    }

    public static void openTeamSession(Context context, String teamId) {
        if (context == null || TextUtils.isEmpty(teamId)) {
            return;
        }
        SessionHelper.startTeamSession(context, teamId);
    }
}
