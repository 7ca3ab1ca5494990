// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo implements UserInfo {
    private final String account;
    private String name;
    private String avatar;
    private String extension;

    public NimUserInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    public String getAccount() { return account; }

    public String getName() { return name; }

    public String getAvatar() { return avatar; }

    public String getExtension() { return extension; }

    public void setExtension(String extension) { this.extension = extension; }
}
