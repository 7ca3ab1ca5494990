// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class NimRobotInfo implements UserInfo {
    private final String account;
    private final String name;
    private final String avatar;

    public NimRobotInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    public String getAccount() { return account; }

    public String getName() { return name; }

    public String getAvatar() { return avatar; }
}
