package com.dravilor.android.neteaseim.business.session.module;

/**
 * 聊天界面给宿主的回调
 */
public interface SessionCallback {
    // 群公告提示被关闭
    void onNoticeDismissed();

    // 聊天界面准备好
    void onChatReady();
}
