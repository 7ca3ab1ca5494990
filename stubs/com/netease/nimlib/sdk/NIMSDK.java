// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushService;

public class NIMSDK {
    public static MixPushService getMixPushService() {
        return NIMClient.getService(MixPushService.class);
    }
}
