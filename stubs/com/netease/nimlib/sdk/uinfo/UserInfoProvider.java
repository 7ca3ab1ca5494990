// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);

    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);

    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);
}
