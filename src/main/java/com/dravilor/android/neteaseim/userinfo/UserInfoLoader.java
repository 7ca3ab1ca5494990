/*
 * Declares how user info of type T is fetched, for a single account or a list, either returned
 * directly or delivered through a TeamMembersCallback.
 */
package com.dravilor.android.neteaseim.userinfo;

import com.dravilor.android.neteaseim.api.callback.TeamMembersCallback;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/**
 * 用户信息加载接口
 *
 */

public interface UserInfoLoader<T extends UserInfo> {
    T getUserInfo(String account);

    List<T> getUserInfoList(List<String> accounts);

    void getUserInfoAsync(String account, TeamMembersCallback<T> callback);

    void getUserInfoListAsync(List<String> accounts, TeamMembersCallback<List<T>> callback);
}
