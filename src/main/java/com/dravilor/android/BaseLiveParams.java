/*
 * Plain Serializable holder of the string fields that describe one live room, its project, its
 * channel and its host; every field is public and starts out null.
 */
package com.dravilor.android;

import java.io.Serializable;

/**
 * 直播间的通用参数：聊天室、项目、直播与主播信息
 */
public class BaseLiveParams implements Serializable {
    // 聊天室id，null 表示没有聊天室
    public String roomId;
    public String projectId;
    // 直播频道id
    public String channelId;
    public String projectName;
    // 直播封面
    public String livePic;
    public String projectPic;
    // 直播标题
    public String liveName;
    // 主播昵称与头像
    public String liveUserName;
    public String liveUserPic;
    // 当前用户在群里的角色（json）
    public String currentUserRole;
}
