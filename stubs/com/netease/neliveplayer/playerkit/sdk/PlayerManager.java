// Stand-in for the NetEase live/VOD player SDK (not rebuilt): keeps player state, decodes and renders nothing.
package com.netease.neliveplayer.playerkit.sdk;

import android.content.Context;

import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;

public class PlayerManager {
    private static SDKOptions options;

    public static void init(Context context, SDKOptions sdkOptions) {
        options = sdkOptions;
    }

    public static LivePlayer buildLivePlayer(Context context, String url, VideoOptions videoOptions) {
        return new LivePlayer(url, videoOptions);
    }

    public static VodPlayer buildVodPlayer(Context context, String url, VideoOptions videoOptions) {
        return new VodPlayer(url, videoOptions);
    }
}
