// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    undefined, Name, ICON, Introduce, Announcement, Extension, Ext_Server, VerifyType, BeInviteMode, InviteMode,
    TeamUpdateMode, TeamExtensionUpdateMode, AllMute, MaxMemberCount
}
