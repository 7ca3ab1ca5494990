// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** No IM server to sync user profiles from: only profiles held in memory are known. */
public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : NimStore.get().users.get(account);
    }
}
