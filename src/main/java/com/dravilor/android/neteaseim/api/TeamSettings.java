package com.dravilor.android.neteaseim.api;

/**
 * 群聊的会话设置
 */
public class TeamSettings {
    // 群主发消息时是否需要已读回执
    public boolean teamReadReceiptEnabled = false;
    // 是否允许@所有人
    public boolean allowAtAll = true;
}
