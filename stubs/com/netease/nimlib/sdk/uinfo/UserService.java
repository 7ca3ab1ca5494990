// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/** Users are known once saved into the in-memory store (no server to fetch from). */
public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : NimStore.get().users.get(account);
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        for (String a : accounts) {
            NimUserInfo u = getUserInfo(a);
            if (u != null) result.add(u);
        }
        return InvocationFuture.success(result);
    }

    public void saveUserInfo(NimUserInfo info) {
        NimStore.get().users.put(info.getAccount(), info);
    }
}
