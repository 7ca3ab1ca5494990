/*
 * Holds one shared live player SDK option set; init clears its dynamic loading setting and starts
 * the shared phone state listener with the application context.
 */
package com.dravilor.android.neteaselive;

import android.content.Context;

import com.dravilor.android.player.receiver.PhoneEventDispatcher;
import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;

/**
 * 直播SDK的配置与初始化
 */
public class NeteaseLiveManager {
    private static final NeteaseLiveManager INSTANCE = new NeteaseLiveManager();

    public static NeteaseLiveManager getInstance() {
        return INSTANCE;
    }

    // 播放器SDK选项，so 随应用打包，不做动态加载
    public final SDKOptions sdkOptions = new SDKOptions();

    private NeteaseLiveManager() {
    }

    public void init(Context context) {
        sdkOptions.dynamicLoadingConfig = null;
        // The application context is passed so the long-lived listener does not keep the caller's
        // activity.
        PhoneEventDispatcher.getInstance().init(context.getApplicationContext());
    }
}
