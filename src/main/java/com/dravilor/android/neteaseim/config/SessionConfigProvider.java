/*
 * Holds one shared TeamSettings and one default SessionCustomization, created on first request;
 * every caller gets the same instances, so changing their fields affects all later sessions.
 */
package com.dravilor.android.neteaseim.config;

import com.dravilor.android.neteaseim.api.TeamSettings;
import com.dravilor.android.neteaseim.init.model.session.SessionCustomization;

/**
 * 会话界面的默认配置
 */
public class SessionConfigProvider {
    private static final TeamSettings teamSettings = new TeamSettings();
    private static SessionCustomization defaultCustomization;

    public static TeamSettings getTeamSettings() {
        return teamSettings;
    }

    public static SessionCustomization getDefaultCustomization() {
        if (defaultCustomization == null) {
            defaultCustomization = new SessionCustomization();
        }
        return defaultCustomization;
    }
}
