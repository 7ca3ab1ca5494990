// Stand-in for the NetEase IM SDK (not rebuilt): keeps accounts, teams and messages in memory in this process.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

/** No push channel in the stand-in: no intent is an FCM intent. */
public class MixPushService {
    public boolean isFCMIntent(Intent intent) {
        return false;
    }

    public String parseFCMPayload(Intent intent) {
        return "{}";
    }
}
