package com.dravilor.android;

/**
 * 自定义权限
 */
@SuppressWarnings("unused")
public final class PermissionNames {

    /**
     * Custom permission names. Each embeds the app package name com.dravilor.android so it stays
     * unique to this app.
     */
    public static final class Permissions {
        public static final String RECEIVE_MSG = "com.dravilor.android.permission.RECEIVE_MSG";

        public static final String GETUI_SERVICE = "getui.permission.GetuiService.com.dravilor.android";

        public static final String MIPUSH_RECEIVE = "com.dravilor.android.permission.MIPUSH_RECEIVE";

        public static final String PUSH_MESSAGE = "com.dravilor.android.push.permission.MESSAGE";

        public static final String C2D_MESSAGE = "com.dravilor.android.permission.C2D_MESSAGE";
    }
}
