/*
 * String constants; neteaseIm maps to the lowercase "neteaseim", while every other value equals
 * its field name.
 */
package com.billy.android.keys;

public interface NeteaseImKeys {
    String neteaseIm = "neteaseim";
    String init = "init";
    String startTeamSession = "startTeamSession";

    String yxtid = "yxtid";
    String entranceActivity = "entranceActivity";
    String iconResId = "iconResId";
    String notificationColor = "notificationColor";
    /**
     * The five unreadCount constants are distinct strings, so each count travels under its own
     * key.
     */
    String unreadCountNotice = "unreadCountNotice";
    String unreadCountComment = "unreadCountComment";
    String unreadCountTeamMsg = "unreadCountTeamMsg";
    String unreadCountUDesk = "unreadCountUDesk";
    String unreadCountTotal = "unreadCountTotal";
}
