/*
 * Starts one-to-one or team chat screens, both with the shared default customization from
 * SessionConfigProvider; the team screen receives two further arguments passed as null.
 */
package com.dravilor.android.neteaseim.settings;

import android.content.Context;

import com.dravilor.android.neteaseim.business.session.activity.P2PMessageActivity;
import com.dravilor.android.neteaseim.business.session.dravilor.TeamMessageActivity;
import com.dravilor.android.neteaseim.config.SessionConfigProvider;

/**
 * 启动会话界面
 */
public class SessionHelper {
    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account, SessionConfigProvider.getDefaultCustomization());
    }

    public static void startTeamSession(Context context, String teamId) {
        TeamMessageActivity.start(context, teamId, SessionConfigProvider.getDefaultCustomization(), null, null);
    }
}
